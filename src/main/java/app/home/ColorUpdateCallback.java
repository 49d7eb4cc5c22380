/*
 * Listener for the home screen's colour popup. onColorPicked writes its first argument into each
 * selected note's colorBg, refreshes that row, persists the colour and then sets pendingRefresh.
 * onDismissed clears the selection only when that flag is set.
 */
package app.home;

import com.brimemex.keepnote.HomeActivity;

import d.d.a.a.ListItem;
import com.brimemex.utils.AppUtils;

import app.dialogs.ColorPickerListener;
import app.note.model.NoteDetail;
import app.note.model.NoteRecord;

/**
 * Applies a picked colour to every selected note.
 */
public class ColorUpdateCallback implements ColorPickerListener {
    public final HomeActivity activity;

    public ColorUpdateCallback(HomeActivity act) {
        this.activity = act;
    }

    @Override
    public void onColorPicked(String colorHex, String colorLabel) {
        // One timestamp for the whole batch, so all rows share it.
        String timestamp = AppUtils.getCurrentDateTime();
        // selectedPositions index displayedItems, and the same index goes to notifyItemChanged, so
        // adapter positions must match displayedItems indexes.
        for (int idx : activity.selectedPositions) {
            // Items that are neither note type are skipped without error.
            ListItem item = activity.displayedItems.get(idx);
            if (item instanceof NoteDetail) {
                ((NoteDetail) activity.displayedItems.get(idx)).colorBg = colorHex;
                activity.noteAdapter.notifyItemChanged(idx);
                // The text-note update takes (id, timestamp, colour), but the checklist update
                // takes (id, colour, timestamp).
                activity.noteDatabase.updateTextNoteColorBg(((NoteDetail) item).id, timestamp, colorHex);
            } else if (item instanceof NoteRecord) {
                ((NoteRecord) activity.displayedItems.get(idx)).colorBg = colorHex;
                activity.noteAdapter.notifyItemChanged(idx);
                activity.noteDatabase.updateChecklistColorBg(((NoteRecord) item).id, colorHex, timestamp);
            }
        }
        // Lets onDismissed clear the selection only after a colour was picked.
        activity.pendingRefresh = true;
    }

    @Override
    public void onDismissed() {
        // Dismissing without a pick keeps the selection.
        if (activity.pendingRefresh) {
            activity.clearSelection(true);
            // Resetting the flag means a later dismiss without a pick keeps the selection.
            activity.pendingRefresh = false;
        }
    }
}

package app.home;

import com.brimemex.keepnote.HomeActivity;

import d.d.a.a.g;
import d.e.b.b.e.d.i8;

import app.dialogs.ColorPickerListener;
import app.note.model.NoteDetail;
import app.note.model.NoteRecord;

/**
 * Applies a picked colour to every selected note.
 */
public class TagUpdateCallback implements ColorPickerListener {
    public final HomeActivity activity;

    public TagUpdateCallback(HomeActivity act) {
        this.activity = act;
    }

    @Override
    public void onColorPicked(String colorHex, String colorLabel) {
        // One timestamp for the whole batch, so all rows share it.
        String timestamp = i8.R();
        for (int idx : activity.selectedPositions) {
            g item = activity.displayedItems.get(idx);
            if (item instanceof NoteDetail) {
                ((NoteDetail) activity.displayedItems.get(idx)).colorHex = colorHex;
                activity.noteAdapter.d(idx);
                // The text-note update takes (id, timestamp, colour), but the checklist update
                // takes (id, colour, timestamp).
                activity.noteDatabase.updateNoteColor(((NoteDetail) item).noteId, timestamp, colorHex);
            } else if (item instanceof NoteRecord) {
                ((NoteRecord) activity.displayedItems.get(idx)).colorHex = colorHex;
                activity.noteAdapter.d(idx);
                activity.noteDatabase.updateChecklistColor(((NoteRecord) item).noteId, colorHex, timestamp);
            }
        }
        // Lets onDismissed clear the selection only after a colour was picked.
        activity.needsRefresh = true;
    }

    @Override
    public void onDismissed() {
        // Dismissing without a pick keeps the selection.
        if (activity.needsRefresh) {
            activity.clearSelection(true);
            activity.needsRefresh = false;
        }
    }
}

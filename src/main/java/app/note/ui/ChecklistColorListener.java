/*
 * Applies a color chosen in the picker to the checklist screen. The activity first receives the
 * hex value for the CHANGE_COLORBG action, then keeps the color name in selectedColor and
 * pendingColor. For a saved note it also writes the name to the database with the current time.
 */
package app.note.ui;

import com.google.android.material.button.MaterialButton;
import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

import app.dialogs.ColorPickerListener;

import com.brimemex.utils.AppUtils;

public class ChecklistColorListener implements ColorPickerListener {
    public final AddChecklistNoteActivity activity;

    public ChecklistColorListener(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPicked(String color, String hexColor) {
        // pendingColor is set before handleAction runs CHANGE_COLORBG.
        activity.pendingColor = hexColor;
        activity.handleAction(AddChecklistNoteActivity.NoteAction.CHANGE_COLORBG);

        // After the action runs, both fields hold the color name rather than the hex value, so
        // whatever reads pendingColor later sees the name.
        activity.selectedColor = color;
        activity.pendingColor = color;

        // The database is updated and isModified is set only for a note already saved.
        if (activity.noteId != -1) {
            activity.dbHelper.updateChecklistColorBg(activity.noteId, color, AppUtils.getCurrentDateTime());
            activity.isModified = true;
        }

        // The pick-color button is tinted with the hex value whether or not the note has been
        // saved.
        MaterialButton pickColorBtn = activity.findViewById(R.id.addCln_btn_pick_color);
        AppUtils.setButtonColor(pickColorBtn, hexColor);
    }

    @Override
    public void onDismissed() {
    }
}

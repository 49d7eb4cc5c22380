package app.note.ui;

import com.google.android.material.button.MaterialButton;
import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

import app.dialogs.ColorPickerListener;

import d.e.b.b.e.d.i8;

public class ChecklistColorListener implements ColorPickerListener {
    public final AddChecklistNoteActivity activity;

    public ChecklistColorListener(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPicked(String color, String hexColor) {
        // pendingColor is set before runAction runs CHANGE_COLORBG.
        activity.pendingColor = hexColor;
        activity.runAction(AddChecklistNoteActivity.NoteAction.CHANGE_COLORBG);

        activity.pendingColorHex = color;

        // The database is updated and isModified is set only for a note opened in detail view.
        if (activity.isViewDetail) {
            activity.dbHelper.updateNoteColor(activity.noteId, color, i8.R());
            activity.isModified = true;
        }

        // The pick-color button is recoloured with hexColor after every pick.
        MaterialButton pickColorBtn = activity.findViewById(R.id.addCln_btn_pick_color);
        i8.d(pickColorBtn, hexColor);
    }

    @Override
    public void onDismissed() {
    }
}

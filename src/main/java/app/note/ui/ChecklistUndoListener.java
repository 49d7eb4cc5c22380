/*
 * Undo button handler for the checklist screen: on each click it takes the last entry of the
 * activity's addedPositions and passes it, with false, to the static
 * AddChecklistNoteActivity.removeCheckbox.
 */
package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

public class ChecklistUndoListener implements View.OnClickListener {
    public final AddChecklistNoteActivity activity;

    public ChecklistUndoListener(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when addedPositions is empty. Otherwise it acts on the most recently
        // added position, the last one in the list.
        if (activity.addedPositions.size() != 0) {
            final int currentPosition = activity.addedPositions.get(activity.addedPositions.size() - 1);
            // The entry is only read here; this listener never removes it from addedPositions.
            AddChecklistNoteActivity.removeCheckbox(activity, currentPosition, false);
        }
    }
}

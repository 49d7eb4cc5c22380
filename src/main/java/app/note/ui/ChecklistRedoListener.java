/*
 * Redo button of the checklist editor: restores the most recently removed checkbox through addItem
 * and drops one entry from removedIds.
 */
package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

public class ChecklistRedoListener implements View.OnClickListener {
    public final AddChecklistNoteActivity activity;

    public ChecklistRedoListener(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // removedIds and removedCheckboxes are popped together, each from its end. Nothing happens
        // when removedIds is empty.
        if (activity.removedIds.size() != 0) {
            final int lastId = activity.removedIds.get(activity.removedIds.size() - 1);
            // Integer.valueOf selects remove(Object), so this removes by value, not by index.
            activity.removedIds.remove(Integer.valueOf(lastId));
            // When ids remain but no checkboxes do, only the id is dropped and nothing is
            // restored.
            if (activity.removedCheckboxes.size() != 0) {
                final int indexOfLastRemovedCheckbox = activity.removedCheckboxes.size() - 1;
                activity.addItem(activity.removedCheckboxes.get(indexOfLastRemovedCheckbox));
                activity.removedCheckboxes.remove(indexOfLastRemovedCheckbox);
                // Redo is disabled once no removed checkboxes remain.
                if (activity.removedCheckboxes.size() == 0) {
                    activity.setRedoEnabled(false);
                }
            }
        }
    }
}

/*
 * Row callback that appends one empty checklist item to the editor.
 */
package app.note.ui;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

/** Clears the removed-item lists, adds an empty item and shows the keyboard if not flagged. */
public class ChecklistAddItemCallback implements ItemClickCallback {
    
    public final AddChecklistNoteActivity activity;
    
    public ChecklistAddItemCallback(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Position is ignored; each selection resets removal history, disables redo and appends one
     * empty item.
     */
    @Override
    public void onItemSelected(int position) {
        // Clearing both lists and disabling redo means earlier removals can no longer be restored
        // once an item is added.
        activity.removedIds.clear();
        activity.removedCheckboxes.clear();
        activity.setRedoEnabled(false);
        activity.addItem(null);
        // The flag check avoids calling showKeyboard when the keyboard is already up.
        if (!activity.isKeyboardOpen) {
            activity.showKeyboard();
        }
    }
}

/*
 * Item callback for the checklist tag row that calls openTagPicker on its activity for any
 * position.
 */
package app.note.ui;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

public class ChecklistTagRowCallback implements ItemClickCallback {
    
    public final AddChecklistNoteActivity activity;
    
    public ChecklistTagRowCallback(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Every selection, whatever the position, opens the tag picker.
     */
    @Override
    public void onItemSelected(int position) {
        int retAction = AddChecklistNoteActivity.DEFAULT_ACTION_CODE;
        activity.openTagPicker();
    }
}

/*
 * Ties a ChecklistMarker to the checklist activity it is built with, storing only that reference.
 */
package app.note.ui;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

public class ChecklistNoteCallback implements ChecklistMarker {
    
    public final AddChecklistNoteActivity activity;
    
    public ChecklistNoteCallback(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }
    
}

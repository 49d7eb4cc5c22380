/*
 * Runnable wrapper around the activity's showKeyboard that keeps a reference to the activity until
 * it runs.
 */
package app.note.ui;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

/** Runnable that shows the soft keyboard. */
public class ChecklistShowKeyboardTask implements Runnable {
    
    public final AddChecklistNoteActivity activity;
    
    public ChecklistShowKeyboardTask(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Lets showKeyboard be posted and run later rather than immediately.
     */
    @Override
    public void run() {
        activity.showKeyboard();
    }
}

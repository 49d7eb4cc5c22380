package app.note.ui;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

/** Runnable that shows the soft keyboard. */
public class ChecklistRefreshTask implements Runnable {
    
    public final AddChecklistNoteActivity activity;
    
    public ChecklistRefreshTask(AddChecklistNoteActivity activity) {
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

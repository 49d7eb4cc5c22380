package app.note.ui;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

/**
 * Wraps toggleKeyboard so it can be run as a Runnable.
 */
public class TextRefreshRunnable implements Runnable {
    public final AddTextNoteActivity activity;

    public TextRefreshRunnable(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggleKeyboard();
    }
}

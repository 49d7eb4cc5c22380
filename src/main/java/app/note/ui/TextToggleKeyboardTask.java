/*
 * Runnable adapter whose run only calls toggleKeyboard on the activity fixed at construction.
 */
package app.note.ui;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

/**
 * Wraps toggleKeyboard so it can be run as a Runnable.
 */
public class TextToggleKeyboardTask implements Runnable {
    public final AddTextNoteActivity activity;

    public TextToggleKeyboardTask(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggleKeyboard();
    }
}

package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

/**
 * Reminder button handler for text notes, which delegates entirely to showReminderDialog.
 */
public final class TextSaveListener implements View.OnClickListener {
    public final AddTextNoteActivity activity;

    public TextSaveListener(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showReminderDialog();
    }
}

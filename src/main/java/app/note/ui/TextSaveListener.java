package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

/**
 * Save button handler for text notes, which delegates entirely to saveAndExit.
 */
public final class TextSaveListener implements View.OnClickListener {
    public final AddTextNoteActivity activity;

    public TextSaveListener(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveAndExit();
    }
}

/*
 * Sends a click on the back control of the text-note screen to the activity as the BACK action.
 */
package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

/**
 * Back button handler. BACK goes through handleAction, not performAction.
 */
public final class TextBackListener implements View.OnClickListener {
    public final AddTextNoteActivity activity;

    public TextBackListener(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleAction(AddTextNoteActivity.NoteAction.BACK);
    }
}

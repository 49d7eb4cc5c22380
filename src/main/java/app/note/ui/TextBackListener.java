package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

/**
 * Back button handler. BACK goes through dispatchAction, not performAction.
 */
public final class TextBackListener implements View.OnClickListener {
    public final AddTextNoteActivity activity;

    public TextBackListener(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dispatchAction(AddTextNoteActivity.Action.BACK);
    }
}

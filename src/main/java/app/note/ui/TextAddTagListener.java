/*
 * Forwards a click on the add-tag control to the text-note activity as the ADDTAG action.
 */
package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

public final class TextAddTagListener implements View.OnClickListener {
    public final AddTextNoteActivity activity;

    public TextAddTagListener(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.performAction(AddTextNoteActivity.NoteAction.ADDTAG);
    }
}

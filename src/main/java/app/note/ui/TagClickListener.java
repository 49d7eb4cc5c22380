/*
 * Forwards a click on the tag button to the checklist activity as ADDTAG through handleAction; it
 * has no popup to close and no state of its own.
 */
package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

public final class TagClickListener implements View.OnClickListener {
    public TagClickListener(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handleAction(AddChecklistNoteActivity.NoteAction.ADDTAG);
    }

    public final AddChecklistNoteActivity activity;

}

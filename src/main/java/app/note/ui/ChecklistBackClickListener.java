/*
 * Forwards a click on its view to the checklist activity as the BACK action, so the activity's own
 * handleAction decides what going back does.
 */
package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

/** Runs the BACK action of the checklist activity. */
public final class ChecklistBackClickListener implements View.OnClickListener {
    public final AddChecklistNoteActivity activity;

    public ChecklistBackClickListener(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleAction(AddChecklistNoteActivity.NoteAction.BACK);
    }
}

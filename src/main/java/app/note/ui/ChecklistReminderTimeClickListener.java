/*
 * Click listener that holds its AddChecklistNoteActivity for its lifetime; the clicked view is
 * never read.
 */
package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

public final class ChecklistReminderTimeClickListener implements View.OnClickListener {
    public final AddChecklistNoteActivity activity;

    public ChecklistReminderTimeClickListener(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    /**
     * Any click opens the reminder dialog, as ChecklistReminderClickListener does.
     */
    @Override
    public final void onClick(View view) {
        activity.showReminderDialog();
    }
}

/*
 * Click listener holding one AddChecklistNoteActivity; every click calls showReminderDialog and
 * the view is ignored.
 */
package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

public final class ChecklistReminderClickListener implements View.OnClickListener {
    public final AddChecklistNoteActivity activity;

    public ChecklistReminderClickListener(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any click opens the reminder dialog, as ChecklistReminderTimeClickListener does.
        activity.showReminderDialog();
    }
}

/*
 * Receives the results of the password dialog for a checklist note and stores them through the
 * activity's dbHelper. onSubmitted sets or changes the password, saving the note first when it has
 * no id yet, and on success passes SET_PASSWORD to handleAction. onPositive clears the password
 * and reports the outcome in a toast. Both set the modified flag only when the update returns a
 * count above zero.
 */
package app.note.ui;

import android.widget.Toast;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

import com.brimemex.utils.AppUtils;

import app.dialogs.PasswordDialogCallback;

public class ChecklistPasswordCallback
        implements PasswordDialogCallback {

    public final AddChecklistNoteActivity activity;

    public ChecklistPasswordCallback(
            AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmitted(String pwd, boolean isSetting) {
        // A noteId of -1 means the note has no stored row yet, so it is saved before the password
        // update, which keys on noteId.
        if (activity.noteId == -1L)
            activity.saveNoteIfNeeded();
        activity.password = pwd;
        int result = activity.dbHelper.updateChecklistPassword(
                activity.noteId,
                AppUtils.getCurrentDateTime(),
                pwd);
        if (result > 0) {
            // isModified becomes true in detail view; otherwise it keeps its current value.
            activity.isModified = activity.isViewDetail || activity.isModified;
            activity.handleAction(AddChecklistNoteActivity.NoteAction.SET_PASSWORD);
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    isSetting ? activity.getLocalizedContext().getResources().getString(R.string.create_password_fail)
                            : activity.getLocalizedContext().getResources().getString(R.string.change_password_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPositive() {
        // An empty password stands for "no password"; NoteOptionsMenuListener tests for it to
        // label its entry as lock rather than unlock.
        activity.password = "";
        int result = activity.dbHelper.updateChecklistPassword(
                activity.noteId,
                AppUtils.getCurrentDateTime(),
                activity.password);
        Toast.makeText(activity.getApplicationContext(),
                result > 0 ? activity.getLocalizedContext().getResources().getString(R.string.remove_password_success)
                        : activity.getLocalizedContext().getResources().getString(R.string.remove_password_fail),
                Toast.LENGTH_SHORT).show();
        if (result > 0)
            activity.isModified = activity.isViewDetail || activity.isModified;
    }

    @Override
    public void onVerified() {
    }
}

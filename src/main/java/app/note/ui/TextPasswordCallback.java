/*
 * Receives the results of the text note's password dialog. onSubmitted saves a note that has no id
 * yet, stores the new password on the activity and in the database, and on success marks the data
 * changed and passes SET_PASSWORD to the activity; on failure isNewSet picks the create or change
 * wording of the toast. onPositive clears the password in both places and toasts the result, and
 * onVerified does nothing.
 */
package app.note.ui;

import android.widget.Toast;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import com.brimemex.utils.AppUtils;

import app.dialogs.PasswordDialogCallback;

/** Callback that wires password set/change/remove events back into the text note activity. */
public class TextPasswordCallback implements PasswordDialogCallback {
    
    public final AddTextNoteActivity activity;
    
    public TextPasswordCallback(AddTextNoteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onVerified() {
    }
    
    @Override
    public void onSubmitted(String password, boolean isNewSet) {
        // -1 marks a note not saved yet; it is saved first so the update below targets a stored
        // note.
        if (activity.noteId == -1) {
            activity.saveNote();
        }
        // An empty password means the note is unlocked.
        activity.password = password;
        int res = activity.dbHelper.updateTextNotePassword(activity.noteId, AppUtils.getCurrentDateTime(), password);
        if (res > 0) {
            // dataChanged becomes true only when the note was opened for viewing, and a
            // dataChanged that was already true stays true.
            activity.dataChanged = activity.viewDetail || activity.dataChanged;
            activity.handleAction(AddTextNoteActivity.NoteAction.SET_PASSWORD);
        } else {
            Toast.makeText(activity.getApplicationContext(), isNewSet
                            ? activity.getLocalizedContext().getResources().getString(R.string.create_password_fail)
                            : activity.getLocalizedContext().getResources().getString(R.string.change_password_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void onPositive() {
        activity.password = "";
        int res = activity.dbHelper.updateTextNotePassword(activity.noteId, AppUtils.getCurrentDateTime(), activity.password);
        Toast.makeText(activity.getApplicationContext(),
                res > 0 ? activity.getLocalizedContext().getResources().getString(R.string.remove_password_success)
                        : activity.getLocalizedContext().getResources().getString(R.string.remove_password_fail),
                Toast.LENGTH_SHORT).show();
        if (res > 0) {
            activity.dataChanged = activity.viewDetail || activity.dataChanged;
        }
    }
}

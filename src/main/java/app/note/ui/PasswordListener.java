/*
 * Handles the password entry in a text note's menu. After closing the menu, it either opens the
 * set-password dialog or removes the stored password. The dialog gets a TextPasswordCallback to
 * handle what the user enters. Removal writes an empty password to the database, shows a success
 * or failure toast, and may flag the data as changed.
 */
package app.note.ui;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import com.brimemex.utils.AppUtils;

public final class PasswordListener implements View.OnClickListener {
    public final AddTextNoteActivity activity;
    public final PopupWindow popup;

    public PasswordListener(AddTextNoteActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        AddTextNoteActivity self = activity;
        PopupWindow popup = this.popup;
        popup.dismiss();
        // An empty password means none is set, so the set-password dialog opens. Any other
        // value is cleared instead.
        if (self.password.equals("")) {
            // This branch only runs when the password is empty, so isNewPassword is true here and
            // the set-new-password strings are chosen.
            boolean isNewPassword = self.password.equals("");
            AppUtils.showSetPasswordDialog(self, isNewPassword
                    ? self.getLocalizedContext().getResources().getStringArray(R.array.arr_set_new_password)
                    : self.getLocalizedContext().getResources().getStringArray(R.array.arr_change_password),
                    self.getLocalizedContext().getResources().getStringArray(R.array.arr_error_set_password), isNewPassword, new TextPasswordCallback(self));
        } else {
            self.password = "";
            // The returned row count tells whether the update stuck. For example, 0 rows selects
            // the failure text and leaves dataChanged alone.
            final int nCount = self.dbHelper.updateTextNotePassword(self.noteId, AppUtils.getCurrentDateTime(), self.password);
            Toast.makeText(self.getApplicationContext(), nCount > 0 ? self.getLocalizedContext().getResources().getString(R.string.remove_password_success) : self.getLocalizedContext().getResources().getString(R.string.remove_password_fail), Toast.LENGTH_SHORT).show();
            if (nCount > 0) {
                // dataChanged becomes true if viewDetail is set. Otherwise it keeps its old value,
                // so an earlier true is never turned back to false.
                self.dataChanged = self.viewDetail || self.dataChanged;
            }
        }
    }
}

/*
 * Handles the password entry of the checklist options popup, which either sets a lock or removes
 * one. The popup is closed first. An empty password on the activity means no lock, so the
 * set-password dialog opens with a ChecklistPasswordCallback to receive the outcome. Otherwise the
 * password is cleared at once, saved with the current time, and the result is reported in a toast.
 */
package app.note.ui;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

import com.brimemex.utils.AppUtils;

/** Handles the password item in the checklist options popup: open the password dialog or remove it. */
public final class ChecklistPasswordClickListener implements View.OnClickListener {
    public final AddChecklistNoteActivity activity;
    public final PopupWindow popup;

    public ChecklistPasswordClickListener(AddChecklistNoteActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        AddChecklistNoteActivity activity = this.activity;
        PopupWindow popup = this.popup;
        popup.dismiss();
        // Inside this branch the password is always empty, so each ternary below picks the
        // new-password strings and true is passed as the third argument.
        if (activity.password.equals("")) {
            AppUtils.showSetPasswordDialog(activity,
                    activity.password.equals("") ? activity.getLocalizedContext().getResources().getStringArray(R.array.arr_set_new_password)
                            : activity.getLocalizedContext().getResources().getStringArray(R.array.arr_change_password),
                    activity.getLocalizedContext().getResources().getStringArray(R.array.arr_error_set_password),
                    activity.password.equals(""),
                    new ChecklistPasswordCallback(activity));
        } else {
            activity.password = "";
            // A positive res is taken as success and chooses the success toast; zero or less shows
            // the failure toast and leaves isModified alone.
            int res = activity.dbHelper.updateChecklistPassword(activity.noteId, AppUtils.getCurrentDateTime(), activity.password);

            Toast.makeText(activity.getApplicationContext(),
                    res > 0 ? activity.getLocalizedContext().getResources().getString(R.string.remove_password_success)
                            : activity.getLocalizedContext().getResources().getString(R.string.remove_password_fail), Toast.LENGTH_SHORT).show();
            if (res > 0) {
                // On success the activity is marked modified when it was opened to view a note,
                // and an isModified that was already true stays true.
                activity.isModified = (activity.isViewDetail) || activity.isModified;
            }
        }

    }
}

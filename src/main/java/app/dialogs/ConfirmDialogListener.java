/*
 * Opens a yes/no dialog on top of the set-password dialog. Only the positive button acts: it
 * dismisses the outer password dialog, then reports onPositive. The negative button closes just
 * the confirmation and leaves the password dialog open. titles needs at least seven entries.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Remove button of the set-password dialog. It asks titles[1] ("remove the password?") with
 * titles[6] (remove) and titles[5] (close); on remove it closes the password dialog and calls
 * onPositive.
 */
public class ConfirmDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final Context context;
    public final String[] titles;
    public final PasswordDialogCallback callback;

    public ConfirmDialogListener(AlertDialog dialog, Context context, String[] titles, PasswordDialogCallback callback) {
        this.dialog = dialog;
        this.context = context;
        this.titles = titles;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(context)
                .setMessage(titles[1])
                .setPositiveButton(titles[6], (confirmDialog, which) -> {
                    dialog.dismiss();
                    callback.onPositive();
                })
                .setNegativeButton(titles[5], null)
                .show();
    }
}

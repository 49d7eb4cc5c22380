/*
 * Click listener that dismisses the dialog it was built with. The clicked view is ignored, and
 * DismissDialogButtonListener reuses this class unchanged.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** Close button of the confirm-password dialog. */
public class DismissDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

/*
 * Checks the two password fields of the set-password dialog in order: emptiness first, then
 * equality. A failure shows the matching message and keeps the dialog open. Success dismisses the
 * dialog and passes the password and isNewPassword to onSubmitted.
 */
package app.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Save button of the set-password dialog. errorMsgs is arr_error_set_password: [0] when a field is
 * empty, [1] when the two fields differ.
 */
public class ValidateInputListener implements View.OnClickListener {
    public final TextInputLayout newPassword;
    public final TextInputLayout confirmPassword;
    public final String[] errorMsgs;
    public final TextView errorView;
    public final PasswordDialogCallback callback;
    public final boolean isNewPassword;
    public final AlertDialog dialog;

    public ValidateInputListener(TextInputLayout newPassword, TextInputLayout confirmPassword, String[] errorMsgs, TextView errorView, PasswordDialogCallback callback, boolean isNewPassword, AlertDialog dialog) {
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
        this.errorMsgs = errorMsgs;
        this.errorView = errorView;
        this.callback = callback;
        this.isNewPassword = isNewPassword;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String password = newPassword.getEditText().getText().toString();
        String confirm = confirmPassword.getEditText().getText().toString();
        // Emptiness is checked first, so two empty fields show [0], not the mismatch message.
        if (password.isEmpty() || confirm.isEmpty()) {
            errorView.setText(errorMsgs[0]);
            errorView.setVisibility(View.VISIBLE);
        } else if (!password.equals(confirm)) {
            errorView.setText(errorMsgs[1]);
            errorView.setVisibility(View.VISIBLE);
        } else {
            // The dialog closes before the callback, so onSubmitted runs with it already gone.
            dialog.dismiss();
            callback.onSubmitted(password, isNewPassword);
        }
    }
}

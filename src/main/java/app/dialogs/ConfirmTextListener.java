/*
 * Compares the typed text with the stored password by exact, case-sensitive equality. A match
 * dismisses the dialog before calling onVerified. A mismatch keeps the dialog open and shows the
 * error text.
 */
package app.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

/** Confirm button of the confirm-password dialog: checks the typed password against the note's. */
public class ConfirmTextListener implements View.OnClickListener {
    public final TextInputLayout input;
    public final String password;
    public final AlertDialog dialog;
    public final PasswordDialogCallback callback;
    public final TextView errorView;
    public final String[] titles;

    public ConfirmTextListener(TextInputLayout input, String password, AlertDialog dialog, PasswordDialogCallback callback, TextView errorView, String[] titles) {
        this.input = input;
        this.password = password;
        this.dialog = dialog;
        this.callback = callback;
        this.errorView = errorView;
        this.titles = titles;
    }

    @Override
    public void onClick(View view) {
        // An empty entry matches only an empty stored password.
        if (input.getEditText().getText().toString().equals(password)) {
            dialog.dismiss();
            callback.onVerified();
        } else {
            // titles[4] is the wrong-password message (arr_confirm_password).
            errorView.setText(titles[4]);
            // The error stays visible until a correct entry closes the dialog; nothing here hides
            // it again.
            errorView.setVisibility(View.VISIBLE);
        }
    }
}

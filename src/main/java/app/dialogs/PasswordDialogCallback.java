package app.dialogs;

/** Receives the results of the password dialogs in AppUtils. */
public interface PasswordDialogCallback {

    /** The set/change-password dialog passed its checks; isNewPassword is false for a change. */
    void onSubmitted(String password, boolean isNewPassword);

    /** The confirm-password dialog was given the note's password. */
    void onVerified();

    /** Removing the password was confirmed. */
    void onPositive();
}

/*
 * Stateless shared button listener; cancel also runs the dialog's cancel listener, which
 * DialogDismissListener does not.
 */
package app.dialogs;

import android.content.DialogInterface;

/** Cancel button that closes its dialog. */
public final class DialogCloseListener implements DialogInterface.OnClickListener {
    public static final DialogCloseListener INSTANCE = new DialogCloseListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

/*
 * Stateless shared button listener; dismiss closes the dialog without firing its cancel listener,
 * unlike DialogCloseListener.
 */
package app.dialogs;

import android.content.DialogInterface;

/** Cancel button that dismisses its dialog. */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Stateless dialog button handler that cancels the dialog whatever HomeActivity.isPremium holds,
 * so one shared INSTANCE serves every dialog.
 */
package app.home;

import android.content.DialogInterface;

import com.brimemex.keepnote.HomeActivity;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public static final DialogCancelListener INSTANCE = new DialogCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (HomeActivity.isPremium) {
            dialog.cancel();
        } else {
            dialog.cancel();
        }
    }
}

/*
 * Dialog button handler that dismisses the dialog. Only in restore mode (pickMode 2) does it also
 * leave the screen through onBackPressed, after 350 ms.
 */
package app.backuprestore.listeners;

import android.content.DialogInterface;
import android.os.Handler;

import com.brimemex.keepnote.backuprestore.BackupRestoreActivity;

public class RestoreFinishClickListener implements DialogInterface.OnClickListener {
    public final BackupRestoreActivity activity;

    public RestoreFinishClickListener(BackupRestoreActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface di, int i) {
        di.dismiss();
        if(activity.pickMode == 2){
            // Leave the screen shortly after the dialog is dismissed
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    activity.onBackPressed();
                }
            }, 350L);

        }
    }
}

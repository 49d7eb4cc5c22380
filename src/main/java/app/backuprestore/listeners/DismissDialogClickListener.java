/*
 * Dialog button handler whose only action is to dismiss the dialog that was clicked, whatever
 * button index it receives.
 */
package app.backuprestore.listeners;

import android.content.DialogInterface;

import com.brimemex.keepnote.backuprestore.BackupRestoreActivity;

public class DismissDialogClickListener implements DialogInterface.OnClickListener{
    public DismissDialogClickListener(BackupRestoreActivity activity){}

    @Override
    public void onClick(DialogInterface di, int i) {
        di.dismiss();
    }

}

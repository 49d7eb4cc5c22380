/*
 * Runnable that shows the given dialog builder when run; AlertDialog.Builder.show creates a new
 * dialog on each call, so every run shows a fresh one.
 */
package app.backuprestore.listeners;

import androidx.appcompat.app.AlertDialog;

import com.brimemex.keepnote.backuprestore.BackupRestoreActivity;

public class ShowDialogRunnable implements Runnable {
    public final AlertDialog.Builder dialog;

    public ShowDialogRunnable(BackupRestoreActivity activity, AlertDialog.Builder dialog){
         this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }

}

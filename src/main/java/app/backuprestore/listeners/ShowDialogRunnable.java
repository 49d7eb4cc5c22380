package app.backuprestore.listeners;

import com.brimemex.keepnote.backuprestore.BackupRestoreActivity;

public class ShowDialogRunnable implements Runnable {
    public final b.b.k.g.a_2 dialog;

    /**
     * The activity argument is not kept; only the dialog is held.
     */
    public ShowDialogRunnable(BackupRestoreActivity activity, b.b.k.g.a_2 dialog){
         this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.e();
    }

}

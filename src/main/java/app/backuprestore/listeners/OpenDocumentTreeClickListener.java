/*
 * Positive-button handler that dismisses its dialog and, when the storage permission check passes,
 * launches the platform's folder picker.
 */
package app.backuprestore.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.brimemex.keepnote.backuprestore.BackupRestoreActivity;

import java.util.Objects;

public class OpenDocumentTreeClickListener
        implements DialogInterface.OnClickListener{
    public final BackupRestoreActivity activity;

    public OpenDocumentTreeClickListener(BackupRestoreActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        di.dismiss();
        // If permission is missing, nothing is launched here. The folder choice comes back to the
        // activity's result callback under request code 501.
        if (BackupRestoreActivity.checkStoragePermission(activity)) {
            Objects.requireNonNull(activity).startActivityForResult(
                    new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 501);
        }
    }

}

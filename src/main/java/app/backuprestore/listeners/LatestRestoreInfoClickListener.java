/*
 * Restore counterpart of the latest-backup info button. It reads the last restore's date and file
 * name from the same default-named preferences file, substitutes localized placeholders for
 * missing values and shows them in an info dialog.
 */
package app.backuprestore.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.backuprestore.BackupRestoreActivity;

public class LatestRestoreInfoClickListener implements View.OnClickListener {
    public final BackupRestoreActivity activity;

    public LatestRestoreInfoClickListener(BackupRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences prefs = activity.getSharedPreferences(
                activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // RestoreDatabaseTask writes this key and LATEST_RESTORE_DATE after a successful restore;
        // before any restore, the empty default applies.
        String filename = prefs.getString("LATEST_RESTORE_FILENAME", "");
        String date = prefs.getString("LATEST_RESTORE_DATE", "");

        // With no file name, the placeholder reuses the backup unknown label, then a space and the
        // restore not-happened message.
        if (filename == null || filename.equals("")){
            filename = activity.getLocalizedContext().getResources()
                    .getString(R.string.backup_file_date_created_unknown)
                    + " " + activity.getLocalizedContext().getResources()
                    .getString(R.string.restore_msg_not_happen);
        }

        if(date == null || date.equals(""))
            date = activity.getLocalizedContext().getResources()
                    .getString(R.string.backup_file_date_created_unknown);

        // Same argument order as the backup info: date, file name, its title, dialog title.
        BackupRestoreActivity.showInfoDialog(activity, date, filename,
                activity.getLocalizedContext().getResources()
                        .getString(R.string.restore_filename_title),
                activity.getLocalizedContext().getResources()
                        .getString(R.string.latest_restore_title));
    }

}

/*
 * Shows the last recorded backup's date and file location in an info dialog, reading both from the
 * app's default-named shared preferences file. Null or empty values are replaced with localized
 * placeholder text before the dialog is built.
 */
package app.backuprestore.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.backuprestore.BackupRestoreActivity;

public class LatestBackupInfoClickListener implements View.OnClickListener{
    public final BackupRestoreActivity activity;

    public LatestBackupInfoClickListener(BackupRestoreActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The file name is the package name plus "_preferences", the name the platform uses for
        // default shared preferences, opened in private mode.
        SharedPreferences prefs = activity.getSharedPreferences(
                activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String fileLocation = prefs.getString("LATEST_BACKUP_FILE_LOCATION", "");
        String date = prefs.getString("LATEST_BACKUP_DATE","");

        // An empty location means no backup was recorded. The text then becomes the unknown label,
        // a space, and the not-happened message.
        if (fileLocation == null || fileLocation.equals("")){
            fileLocation = activity.getLocalizedContext().getResources()
                    .getString(R.string.backup_file_date_created_unknown)
                    + " " + activity.getLocalizedContext().getResources()
                    .getString(R.string.backup_msg_not_happen);
        }

        if(date == null || date.equals(""))
            date = activity.getLocalizedContext().getResources()
                    .getString(R.string.backup_file_date_created_unknown);

            // Arguments go in this order: date, location, location title, dialog title.
            BackupRestoreActivity.showInfoDialog(activity, date, fileLocation,
                    activity.getLocalizedContext().getResources()
                            .getString(R.string.backup_location_title),
                    activity.getLocalizedContext().getResources()
                            .getString(R.string.latest_backup_title));

    }
}

/*
 * Copies the app's SQLite database file to a timestamped file in the folder held in the activity's
 * folderPath, and is meant to run off the UI thread. The name is built from the current time and
 * the copy goes through file channels. The time and path are recorded through saveLatestBackup
 * only when the copy completes. A runnable is then posted to the handler; it dismisses the
 * activity's waiting dialog and shows a success or failure dialog. Only the two catch blocks can
 * turn the result into failure.
 */
package app.backuprestore.listeners;

import android.os.Handler;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.backuprestore.BackupRestoreActivity;

import com.brimemex.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;

public class BackupDatabaseTask implements Runnable {
    public final BackupRestoreActivity activity;
    public final Handler handler;

    public BackupDatabaseTask(BackupRestoreActivity activity, Handler h){
        this.activity = activity;
        this.handler = h;
    }

    @Override
    public void run() {
        // Default filename
        int month, year;
        Calendar cal = Calendar.getInstance();

        month = cal.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so January gives 0 and becomes 1 here before padding.
        String xMonth = AppUtils.padTwoDigits(month+1);

        year = cal.get(Calendar.YEAR);

        String xDay = AppUtils.padTwoDigits(cal.get(Calendar.DATE));

        // HOUR_OF_DAY is the 24-hour field, so 2 PM gives 14 rather than 2.
        String xHour = AppUtils.padTwoDigits(cal.get(Calendar.HOUR_OF_DAY));
        String xMinute = AppUtils.padTwoDigits(cal.get(Calendar.MINUTE));
        String xSecond = AppUtils.padTwoDigits(cal.get(Calendar.SECOND));

        // Layout is prefix, year, month, day, underscore, hour, minute, second, extension; hour
        // 14, minute 7, second 9 give _140709.
        String fileName = "KeepNote_backup_"
                    + year
                    + xMonth
                    + xDay
                    + "_" + xHour
                    + xMinute
                    + xSecond
                    + this.activity.getResources().getString(R.string.backup_file_extension);

        // folderPath must already hold the chosen folder; string concatenation turns a null
        // folderPath into a path starting with the text "null".
        String backupPath = activity.folderPath + File.separator + fileName;
        // Get database file path
        File currentDB = new File(activity.getDatabasePath("KeepNote.db").getAbsolutePath());
        // Starts true and only the catch blocks clear it, so reaching the end of the try block
        // counts as success.
        boolean backupDone = true;
        // File streams, closed also when the copy fails
        try (FileInputStream inputStream = new FileInputStream(currentDB);
             FileOutputStream outputStream = new FileOutputStream(backupPath)) {
            FileChannel src = inputStream.getChannel();
            FileChannel dst = outputStream.getChannel();
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
            // Runs only after the transfer returns. The label is day/month/year hour:minute, so
            // hour 14 and minute 7 end in 14:07, and seconds are left out.
            activity.saveLatestBackup(xDay + "/" + xMonth + "/" + year + " " + xHour + ":" + xMinute, backupPath); // Save latest backup file

        } catch (FileNotFoundException e2){
            e2.printStackTrace();
            backupDone = false;
        } catch (IOException e1){
            e1.printStackTrace();
            backupDone = false;
        }

        // Copy file done
        // Back on Main UI Thread to show dialogs, auto-dismiss loading dialog
        boolean backupSucceeded = backupDone;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Inside UI Thread dialog
                activity.waitingDialog.dismiss();
                if(backupSucceeded) {
                    BackupRestoreActivity.showDelayedDialog(activity, activity.getLocalizedContext().getResources().getString(R.string.backup_dialog_info), activity.getLocalizedContext()
                            .getResources().getString(R.string.backup_status_success), activity.getLocalizedContext().getResources()
                            .getString(R.string.backup_dialog_pos_button), null );
                }else{
                    BackupRestoreActivity.showDelayedDialog(activity, activity.getLocalizedContext().getResources().getString(R.string.backup_dialog_info), activity.getLocalizedContext()
                            .getResources().getString(R.string.backup_status_failed), activity.getLocalizedContext().getResources()
                            .getString(R.string.backup_dialog_pos_button), null );
                }

            }
        });
    }
}

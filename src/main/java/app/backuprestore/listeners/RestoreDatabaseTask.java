/*
 * Replaces the app's database file with a user-chosen backup, and is meant to run off the UI
 * thread. The copy source is a file path when the activity holds one, otherwise a content URI;
 * with neither, the restore counts as failed. The outcome is posted to the handler. On success,
 * the home-screen widgets read before the copy are reset, widget references are cleared, the
 * activity is flagged as restored and the time and file name are saved to preferences. A success
 * or failure dialog follows.
 */
package app.backuprestore.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.backuprestore.BackupRestoreActivity;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import app.db.NoteDatabase;
import app.note.model.NoteMeta;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class RestoreDatabaseTask implements Runnable {
    public final BackupRestoreActivity activity;
    public final Handler handler;
    public final String filename;

    public RestoreDatabaseTask(BackupRestoreActivity activity, Handler handler, String filename) {
        this.activity = activity;
        this.handler = handler;
        this.filename = filename;
    }

    @Override
    public void run() {
        File currentDB = new File(activity.getDatabasePath("KeepNote.db").getAbsolutePath());
        // The widgets to blank are those of the database being replaced, read before the copy.
        NoteDatabase notesDb = new NoteDatabase(Objects.requireNonNull(activity).getApplicationContext());
        ArrayList<NoteMeta> widgetReferences = (ArrayList<NoteMeta>) notesDb.getWidgetReferences();
        // Starts false and is set true only when a copy completes, so every other path reports
        // failure.
        boolean restoreDone = false;
        // A file path takes priority; the URI is tried only when filePath is null.
        if(activity.filePath != null) {
            // Retrieve database file to be used as input
            File f = new File(this.activity.filePath);
            // Input and output streams, closed also when the copy fails
            try (FileInputStream inputStream = new FileInputStream(f);
                 FileOutputStream outputStream = new FileOutputStream(currentDB)) {
                FileChannel src = inputStream.getChannel();
                FileChannel dst = outputStream.getChannel();
                // Overwrites the live database file in place, from position 0 for the backup's
                // full size.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                restoreDone = true;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }else if(activity.fileUri != null) {
            try {
                // openInputStream can throw FileNotFoundException, caught below; otherwise the
                // boolean from copyStream decides success for this branch.
                InputStream is = activity.getContentResolver().openInputStream(activity.fileUri);
                restoreDone = activity.copyStream(is, currentDB);
            } catch (FileNotFoundException fnf) {
                fnf.printStackTrace();
            }

        }

        // Final copy so the anonymous Runnable, which can capture only effectively final locals,
        // can read the result.
        boolean restoreSucceeded = restoreDone;

        // Restore done
        // Back on Main UI Thread to show dialogs, auto-dismiss loading dialog
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Inside UI Thread dialog
                activity.waitingDialog.dismiss();

                // On failure, widgets, references, the restored flag and preferences are left
                // alone; only the failure dialog is shown.
                if(restoreSucceeded) {
                    // Clean up WIDGET database and app widgets
                    // Note type 1 marks text-note widgets and 2 checklist widgets; each is updated
                    // with -1L before its reference row is removed.
                    for(NoteMeta widget: widgetReferences){
                        // Note types other than 1 or 2 get no widget update.
                        if(widget.noteType == 1){ // Text Note APPWIDGET
                            AddTextNoteActivity.updateWidget(
                                    widget.widgetId,
                                    activity.getPackageName(),
                                    activity.getApplicationContext(),
                                    -1L,
                                    1);
                        }else if(widget.noteType == 2){ // Checklist Note APPWIDGET
                            AddChecklistNoteActivity.updateWidget(
                                    widget.widgetId,
                                    activity.getPackageName(),
                                    activity.getApplicationContext(),
                                    -1L,
                                    2);
                        }
                    }

                    // The restored database's references are deleted; the database is closed even
                    // when the delete fails.
                    SQLiteDatabase writableWidgetDB = notesDb.getWritableDatabase();
                    try{
                        // Errors are only printed, so a failed delete still leads to the success
                        // dialog.
                        writableWidgetDB.execSQL("DELETE FROM WIDGET_REFERENCE");
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        writableWidgetDB.close();
                    }
                    Log.i("WIDGET", "Cleaning");

                    // The activity's restored flag is raised only on this success path.
                    activity.databaseRestored = true;

                    SharedPreferences.Editor prefsEditor =
                            activity.getSharedPreferences(
                                    activity.getPackageName() + "_preferences",
                                    Context.MODE_PRIVATE)
                                    .edit();
                    Calendar cal = Calendar.getInstance();

                    // Day-month-year with dashes, then 24-hour time, so 2:05 PM is stored as 14:05
                    // after the date.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    String currentDateTimestamp = sdf.format(cal.getTime());
                    prefsEditor.putString("LATEST_RESTORE_DATE", Objects.requireNonNull(currentDateTimestamp)).apply();
                    // A null filename throws NullPointerException here, on the handler's thread,
                    // after the database file has already been replaced.
                    prefsEditor.putString("LATEST_RESTORE_FILENAME", Objects.requireNonNull(filename)).apply();

                    // Both dialogs share the restore title and button text; only the message
                    // differs.
                    BackupRestoreActivity.showDelayedDialog(activity,activity.getLocalizedContext().getResources().getString(R.string.restore_title), activity.getLocalizedContext()
                            .getResources().getString(R.string.restore_info_success), activity.getLocalizedContext().getResources().getString(R.string.backup_dialog_pos_button), null);
                }else{
                    BackupRestoreActivity.showDelayedDialog(activity, activity.getLocalizedContext().getResources().getString(R.string.restore_title), activity.getLocalizedContext()
                            .getResources().getString(R.string.restore_info_failed), activity.getLocalizedContext().getResources().getString(R.string.backup_dialog_pos_button), null);
                }

            }
        });
    }
}

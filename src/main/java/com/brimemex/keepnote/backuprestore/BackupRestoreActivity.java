/*
 * Runs the database backup and restore screen: the user picks a destination folder or a backup
 * file through the system pickers, and each result comes back to onActivityResult. Request 501
 * turns the chosen folder tree into a file system path, checks that it can be written, shows the
 * waiting dialog and starts a BackupDatabaseTask thread after a delay. Request 502 resolves the
 * chosen file to a path or, failing that, keeps its content Uri in fileUri, checks the name for
 * the backup extension and asks for confirmation before starting a RestoreDatabaseTask thread. The
 * shared pickMode field decides which picker is reopened after a storage permission grant or from
 * the error dialog. All visible text comes from resources wrapped with the language picked in
 * attachBaseContext, and onBackPressed turns databaseRestored into the result code for the calling
 * screen.
 */
package com.brimemex.keepnote.backuprestore;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimemex.keepnote.R;

import com.brimemex.utils.AppUtils;

import app.backuprestore.listeners.BackupClickListener;
import app.backuprestore.listeners.BackupDatabaseTask;
import app.backuprestore.listeners.BackupThreadStarter;
import app.backuprestore.listeners.DismissDialogClickListener;
import app.backuprestore.listeners.LatestBackupInfoClickListener;
import app.backuprestore.listeners.LatestRestoreInfoClickListener;
import app.backuprestore.listeners.RestoreClickListener;
import app.backuprestore.listeners.RestoreDatabaseTask;
import app.backuprestore.listeners.RestoreFinishClickListener;
import app.backuprestore.listeners.RestoreThreadStarter;
import app.backuprestore.listeners.ShowDialogRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Objects;

public class BackupRestoreActivity extends AppCompatActivity{

    public boolean databaseRestored = false;
    /**
     * Both button fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.btn_backup_now) public TextView btnBackup;
    @BindView(R.id.btn_restore_now) public TextView btnRestore;
    public AlertDialog.Builder alertBuilder;
    public String language;
    /**
     * Built once in onCreate from the waiting_dialog layout and not cancelable, so back or an
     * outside tap can't close it; it is shown just before a backup or restore thread is scheduled.
     */
    public AlertDialog waitingDialog;
    /**
     * Set only in the restore branch of onActivityResult when the picked file has no resolvable
     * path, so it then holds that file's content Uri; it is not cleared when a later pick resolves
     * to a path.
     */
    public Uri fileUri;
    /**
     * Selects the picker flow: 1 is the folder tree picker for backup (request 501), 2 the file
     * picker for restore (request 502); any other value makes the permission callback and the
     * retry button do nothing.
     */
    public int pickMode;
    /**
     * Tag used when logging the document Uri in getPathFromUri.
     */
    public String logTag = "KN2020";
    /**
     * Path of the file picked for restore, or null when getPathFromUri could not resolve one;
     * overwritten on each 502 result.
     */
    public String filePath;
    /**
     * Backup destination resolved from the tree picked under request 501; null when the tree could
     * not be mapped to a path.
     */
    public String folderPath;

//--------------------------------------------------------------------------------//
    @Override
    public void attachBaseContext(Context context) {
        String packageName = context.getPackageName();
        // The same preference file is read for dark mode in onCreate and written by
        // saveLatestBackup, so all three share one store.
        SharedPreferences preferences = context.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        // An empty or missing USER_LANGUAGE falls back to the system locale: "vi" stays
        // Vietnamese, and any other language, for example "fr", becomes "en".
        language = preferences.getString("USER_LANGUAGE", "");
        if (language.equals("")){
            if (Locale.getDefault().getLanguage().equals("vi")) {
                language = "vi";
            } else {
                language = "en";
            }
        }
        // The wrapping must happen here, before super.attachBaseContext, because a ContextWrapper
        // accepts its base context only once.
        super.attachBaseContext(AppUtils.wrapWithLocale(context, language));
    }

    /**
     * Builds a new wrapped context on every call from the language field set in attachBaseContext;
     * every user-visible string in this class is read through it.
     */
    public Context getLocalizedContext(){
        return AppUtils.wrapWithLocale(this, language);
    }
//--------------------------------------------------------------------------------//

//--------------------------------------------------------------------------------//
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_restore);
        ButterKnife.bind(BackupRestoreActivity.this);

        int sDKVersion = Build.VERSION.SDK_INT;
        boolean bDarkModePref = getApplicationContext().getSharedPreferences(
                getPackageName() + "_preferences", MODE_PRIVATE).getBoolean("USER_DARK_MODE",false);
        Window window = this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.note_status_bar_color));
        // From M up to but not including O, only the light status bar icon flag is set unless dark
        // mode is on; from O the light navigation bar flag is added too, and with dark mode both
        // are cleared by SYSTEM_UI_FLAG_VISIBLE. Below M only the status bar color changes.
        if (sDKVersion >= Build.VERSION_CODES.M && sDKVersion < Build.VERSION_CODES.O){
            if (bDarkModePref) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else if (sDKVersion >= Build.VERSION_CODES.O){
            int mode = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            if (bDarkModePref) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | mode);
            }
        }

        // The builder stays in a field, but only the one dialog created from it here is used.
        alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setView(R.layout.waiting_dialog);
        alertBuilder.setCancelable(false);
        waitingDialog = alertBuilder.create();

        TextView textView = findViewById(R.id.backup_actionBar_title);
        textView.setText(getLocalizedContext().getResources().getString(R.string.menu_item_sync));
        ((TextView)findViewById(R.id.backup_tv_title)).setText(getLocalizedContext().getResources().getString(R.string.backup_title));
        ((TextView)findViewById(R.id.backup_tv_message)).setText(getLocalizedContext().getResources().getString(R.string.backup_message));
        ((TextView)findViewById(R.id.restore_tv_title)).setText(getLocalizedContext().getResources().getString(R.string.restore_title));
        ((TextView)findViewById(R.id.restore_tv_message)).setText(getLocalizedContext().getResources().getString(R.string.restore_message));

        TextView tvLastRestore = findViewById(R.id.restore_tv_latest_time);
        tvLastRestore.setText(getLocalizedContext().getResources().getString(R.string.show_restore_history_title));
        // OR-ing in the underline flag keeps the view's other paint flags intact.
        tvLastRestore.setPaintFlags(tvLastRestore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvLastRestore.setOnClickListener(new LatestRestoreInfoClickListener(this));

        TextView tvLastBackup = findViewById(R.id.backup_tv_latest_time);
        tvLastBackup.setText(getLocalizedContext().getResources().getString(R.string.show_backup_history_title));
        tvLastBackup.setPaintFlags(tvLastBackup.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvLastBackup.setOnClickListener(new LatestBackupInfoClickListener(this));

        btnBackup.setText(getLocalizedContext().getResources().getString(R.string.backup_button_title));
        btnRestore.setText(getLocalizedContext().getResources().getString(R.string.restore_button_title));

        btnBackup.setOnClickListener(new BackupClickListener(this));
        btnRestore.setOnClickListener(new RestoreClickListener(this));
    }
//--------------------------------------------------------------------------------//

//--------------------------------------------------------------------------------//
    public static void showInfoDialog(BackupRestoreActivity activity, String dateTime, String filename, String filenameTitle, String dialogTitle){
        // Reuses the restore confirmation layout with four text rows: the caller's label and file
        // name, a fixed date/time label, and the caller's date text.
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.restore_alert_confirm, null);
        TextView tv1 = view.findViewById(R.id.alert_restore_confirm_msg_1);
        TextView tv2 = view.findViewById(R.id.alert_restore_confirm_msg_2);
        TextView tv3 = view.findViewById(R.id.alert_restore_confirm_msg_3);
        TextView tv4 = view.findViewById(R.id.alert_restore_confirm_msg_4);
        tv1.setText(filenameTitle);
        tv2.setText(filename);
        tv3.setText(activity.getLocalizedContext().getResources().getString(R.string.date_time_title));
        tv4.setText(dateTime);

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity,R.style.CustomAlertDialog);
        builder.setTitle(dialogTitle);
        builder.setView(view);
        // The only button closes the dialog through DismissDialogClickListener; no negative button
        // is set.
        builder.setPositiveButton(activity.getLocalizedContext().getResources().getString(R.string.backup_dialog_pos_button), new DismissDialogClickListener(activity));
        builder.show();
    }
//--------------------------------------------------------------------------------//

//--------------------------------------------------------------------------------//
    public static boolean checkStoragePermission(BackupRestoreActivity activity) {
        // Below API 23 (M) storage permission is granted at install time, so true is returned
        // without asking.
        boolean isPermissionGranted;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = false;
                // This path returns false at once; request code 111 is matched in
                // onRequestPermissionsResult, which then launches the picker itself instead of the
                // caller.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
            } else {
                isPermissionGranted = true;
            }
        } else {
            isPermissionGranted = true;
        }
        return isPermissionGranted;
    }
//--------------------------------------------------------------------------------//

//--------------------------------------------------------------------------------//
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission requested; a denial or
        // another request code does nothing, so the user has to tap again.
        if (requestCode == 111 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Same pickMode dispatch as the retry button in showChooseFolderDialog.
            if (pickMode == 1) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, 501);
            } else if (pickMode == 2) {
                openFilePicker();
            }
        }
    }
//--------------------------------------------------------------------------------//

//--------------------------------------------------------------------------------//
    public static void showDelayedDialog(BackupRestoreActivity activity, String dialogTitle, String dialogMessage, String positiveButton, String negativeButton){
        // Unlike showRestoreConfirm, the positive button here uses RestoreFinishClickListener with
        // the given label.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.CustomAlertDialog);
        builder.setTitle(dialogTitle);
        builder.setMessage(dialogMessage);
        DialogInterface.OnClickListener finishButtonListener = new RestoreFinishClickListener(activity);
        builder.setPositiveButton(positiveButton, finishButtonListener);
        // The dialog is shown 350 ms later by ShowDialogRunnable; new Handler() binds to the
        // calling thread's Looper, so this must run on a thread that has one, such as the main
        // thread.
        new Handler().postDelayed(new ShowDialogRunnable(activity,builder), 350);
    }
//--------------------------------------------------------------------------------//

//--------------------------------------------------------------------------------//
    public void openFilePicker() {
        // Any MIME type is accepted here; the backup extension is checked only after the pick, in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent,502);
    }
//--------------------------------------------------------------------------------//

//--------------------------------------------------------------------------------//
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results skip both branches and only reach the superclass call at the end.
        if (resultCode == RESULT_OK && requestCode == 501){
            if (data != null) {
                Uri treeUri = data.getData();
                // The tree Uri itself is not a document Uri; building the document Uri for the
                // tree's root lets getPathFromUri recognise it through
                // DocumentsContract.isDocumentUri.
                Uri docUri = DocumentsContract.buildDocumentUriUsingTree(treeUri,
                        DocumentsContract.getTreeDocumentId(treeUri));
                String path = getPathFromUri(this,docUri);
                folderPath = path;
                Log.i("FOLDER SELECTED",  (folderPath == null ? "" : folderPath));
                if (folderPath != null){
                    File folderBackup = new File(folderPath);
                    // Writability is tested through java.io.File on the resolved path, not through
                    // the tree permission the picker granted.
                    if (folderBackup.canWrite()){
                        waitingDialog.show();
                        BackupDatabaseTask backupDatabaseTask = new BackupDatabaseTask(BackupRestoreActivity.this, new Handler());
                        Thread backupThread = new Thread(backupDatabaseTask);
                        // The backup thread is created now but started 1000 ms later by
                        // BackupThreadStarter, after the waiting dialog has been shown.
                        new Handler().postDelayed(new BackupThreadStarter(this,backupThread), 1000);
                    } else {
                        // All three failure cases (not writable, no path, no data) show the same
                        // error dialog, whose retry button reopens the picker chosen by pickMode.
                        showChooseFolderDialog(getLocalizedContext().getResources().getString(R.string.backup_folder_error_info),getLocalizedContext().getResources().getString(R.string.backup_folder_cannot_write));
                    }
                } else {
                    showChooseFolderDialog(getLocalizedContext().getResources().getString(R.string.backup_folder_error_info),getLocalizedContext().getResources().getString(R.string.backup_folder_cannot_write));
                }
            } else {
                showChooseFolderDialog(getLocalizedContext().getResources().getString(R.string.backup_folder_error_info),getLocalizedContext().getResources().getString(R.string.backup_folder_cannot_write));
            }
        }
        // Restore branch: a resolvable path is checked by its text; otherwise the provider's
        // display name is queried and the content Uri is kept.
        if (resultCode == RESULT_OK && requestCode == 502){
            if (data == null){
                Toast.makeText(getApplicationContext(),getLocalizedContext().getResources().getString(R.string.error_happen_message),Toast.LENGTH_SHORT).show();
                return;
            }
            filePath = getPathFromUri(this, data.getData());
            if (filePath != null) {
                // The extension only has to appear somewhere in the path, not at its end, so a
                // folder name containing it also passes.
                if (filePath.contains(getResources().getString(R.string.backup_file_extension))) {
                    // The text after the last "/" is taken as the file name for the confirmation
                    // dialog.
                    String[] fileNameSplit = filePath.split("/");
                    if (fileNameSplit.length > 0) {
                        showRestoreConfirm(fileNameSplit[fileNameSplit.length - 1]);
                    }
                } else {
                    showChooseFolderDialog(getLocalizedContext().getResources().getString(R.string.restore_choose_file_error_info), getLocalizedContext().getResources().getString(R.string.restore_choose_file_error_message));
                }
            } else {
                Uri uri = data.getData();
                ContentResolver cR = getContentResolver();
                cR.getType(uri);
                // A null projection returns every column, so the display name column is looked up
                // by name below.
                Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
                if (returnCursor == null){
                    Toast.makeText(getApplicationContext(),getLocalizedContext().getResources().getString(R.string.error_happen_message),Toast.LENGTH_SHORT).show();
                    return;
                }
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // No name column, no row or no name shows the file error below.
                String filename = nameIndex >= 0 && returnCursor.moveToFirst() ? returnCursor.getString(nameIndex) : null;
                if (filename != null && filename.contains(getResources().getString(R.string.backup_file_extension))){
                    // fileUri is assigned only here; filePath stays null in this branch.
                    fileUri = data.getData();
                    showRestoreConfirm(filename);
                } else {
                    showChooseFolderDialog(getLocalizedContext().getResources().getString(R.string.restore_choose_file_error_info), getLocalizedContext().getResources().getString(R.string.restore_choose_file_error_message));
                }
                returnCursor.close();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
//--------------------------------------------------------------------------------//

//--------------------------------------------------------------------------------//
    public final void saveLatestBackup(String lastDate, String fileLocation) {
        // Each put uses its own editor and applies asynchronously; requireNonNull throws
        // NullPointerException on a null argument, and because the date is applied before
        // fileLocation is checked, a null location leaves the new date saved beside the old
        // location.
        SharedPreferences sessionPref = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String KEY_BACKUP_DATE = "LATEST_BACKUP_DATE";
        sessionPref.edit().putString(Objects.requireNonNull(KEY_BACKUP_DATE),Objects.requireNonNull(lastDate)).apply();
        String KEY_BACKUP_PATH = "LATEST_BACKUP_FILE_LOCATION";
        sessionPref.edit().putString(Objects.requireNonNull(KEY_BACKUP_PATH),Objects.requireNonNull(fileLocation)).apply();
    }
//--------------------------------------------------------------------------------//

//--------------------------------------------------------------------------------//
    public final void showRestoreConfirm(final String filename){
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.restore_alert_confirm, null);
        TextView tv1 = view.findViewById(R.id.alert_restore_confirm_msg_1);
        TextView tv2 = view.findViewById(R.id.alert_restore_confirm_msg_2);
        TextView tv3 = view.findViewById(R.id.alert_restore_confirm_msg_3);
        TextView tv4 = view.findViewById(R.id.alert_restore_confirm_msg_4);
        tv1.setText(getLocalizedContext().getResources().getString(R.string.restore_filename_title));
        tv2.setText(filename);
        tv3.setText(getLocalizedContext().getResources().getString(R.string.restore_date_create_title));
        String dateCreated = getLocalizedContext().getResources().getString(R.string.backup_file_date_created_unknown);
        if (filename != null && !filename.equals("")) {
            // third part of the name is the date (yyyyMMdd), fourth the time (HHmm)
            try{
                String[] dateTimeSplit = filename.split("_");
                // Example: "x_y_20200315_0930" splits into four parts; part 2 "20200315" gives
                // "15/03/2020" and part 3 "0930" gives "09:30", so dateCreated becomes "15/03/2020
                // 09:30".
                String formatDate = dateTimeSplit[2].substring(6,8) + "/" + dateTimeSplit[2].substring(4,6) + "/" + dateTimeSplit[2].substring(0,4);
                String formatTime = dateTimeSplit[3].substring(0,2) + ":" + dateTimeSplit[3].substring(2,4);
                dateCreated = formatDate + " " + formatTime;
            } catch (IndexOutOfBoundsException e){
                e.printStackTrace();
            }
        }
        tv4.setText(dateCreated);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CustomAlertDialog);
        builder.setTitle(getLocalizedContext().getResources().getString(R.string.restore_confrim_title));
        builder.setView(view);
        builder.setPositiveButton(getLocalizedContext().getResources().getString(R.string.agree_button_title), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Agreeing shows the non-cancelable waiting dialog and schedules the restore
                // thread to start 1000 ms later through RestoreThreadStarter; the task receives
                // the display name passed to this method.
                waitingDialog.show();
                RestoreDatabaseTask restoreDatabaseTask = new RestoreDatabaseTask(BackupRestoreActivity.this, new Handler(), filename);
                Thread restoreThread = new Thread(restoreDatabaseTask);
                new Handler().postDelayed(new RestoreThreadStarter(BackupRestoreActivity.this,restoreThread), 1000);
            }
        });
        // Cancel only closes the dialog; filePath and fileUri keep the picked file.
        builder.setNegativeButton(getLocalizedContext().getResources().getString(R.string.reminder_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
//--------------------------------------------------------------------------------//

//--------------------------------------------------------------------------------//
    public final void showChooseFolderDialog(String title, String body){
        // The retry button dismisses this dialog and reopens the picker that matches pickMode, so
        // the same dialog serves backup folder errors and restore file errors; the negative button
        // reuses the backup dialog's button label and only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(BackupRestoreActivity.this,R.style.CustomAlertDialog);
        builder.setTitle(title);
        builder.setMessage(body);
        builder.setPositiveButton(getLocalizedContext().getResources().getString(R.string.choose_another_folder), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogHint, int which) {
                dialogHint.dismiss();
                if (pickMode == 1){
                    Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    startActivityForResult(i, 501);
                } else if (pickMode == 2){
                    openFilePicker();
                }
            }
        });
        builder.setNegativeButton(getLocalizedContext().getResources().getString(R.string.backup_dialog_pos_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogHint, int which) {
                dialogHint.dismiss();
            }
        });
        builder.show();
    }
//--------------------------------------------------------------------------------//

//--------------------------------------------------------------------------------//
    @Override
    public void onBackPressed() {
        // The caller receives RESULT_OK only when databaseRestored was set; otherwise it receives
        // RESULT_CANCELED.
        if (databaseRestored){
            setResult(RESULT_OK, new Intent());
        } else {
            setResult(RESULT_CANCELED, new Intent());
        }
        super.onBackPressed();
    }
//--------------------------------------------------------------------------------//

//--------------------------------------------------------------------------------//
    public final boolean copyStream(InputStream input, File outputFile){
        // Reads into a 1 KB buffer until read returns 0 or -1 and writes each chunk in order;
        // FileOutputStream creates the output file or truncates an existing one.
        OutputStream output = null;
        try {
            output = new FileOutputStream(outputFile);
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = input.read(buffer)) > 0) {
                output.write(buffer, 0, byteCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed here on every path, so this method consumes and closes the
            // caller's input stream; a failure while closing is only logged and does not change
            // the result.
            try {
                if (output != null) {
                    output.close();
                }
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
//--------------------------------------------------------------------------------//

//--------------------------------------------------------------------------------//
    public String getPathFromUri(Context context, Uri uri) {
      // Returns a file system path for the Uri, or null when none can be derived; document Uris
      // are dispatched by provider authority, other Uris by scheme.
      Uri contentUri;
      if (DocumentsContract.isDocumentUri(context, uri)) {
        // ExternalStorageProvider
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form "volume:relative/path": "primary:Backup/notes" gives the
            // external storage directory followed by "/Backup/notes", and "primary" alone gives
            // the storage root.
            String[] split = docId.split(":");
            String type = split[0];
            Log.d(logTag, uri.toString());
            if ("primary".equalsIgnoreCase(type)) {
                return split.length > 1 ? Environment.getExternalStorageDirectory() + "/" + split[1] : Environment.getExternalStorageDirectory().getAbsolutePath();
            } else if (uri.toString().contains("/document/")) {
                if (split.length > 1) {
                    return null;
                } else {
                    File dc = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                    String dcPath = dc.getAbsolutePath();
                    Log.i("DOC folder", dcPath);
                    return dcPath;
                }
            }
        } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
            Log.i("dn uri", uri.toString());
            String id = DocumentsContract.getDocumentId(uri);
            Log.i("dn id", id);
            // An empty id falls through to the final null.
            if(!TextUtils.isEmpty(id)) {
                // A "raw:" id carries an absolute path after the prefix:
                // "raw:/storage/emulated/0/Download/a" yields "/storage/emulated/0/Download/a".
                if (id.startsWith("raw:")) {
                    Log.i("Download File", id.replaceFirst("raw:", ""));
                    return id.replaceFirst("raw:", "");
                } else if (id.equals("downloads")) {
                    File dl = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    String dlPath = dl.getAbsolutePath();
                    Log.i("DOWNLOAD folder", dlPath);
                    return dlPath;
                }
                // Other ids are treated as numeric download rows; a non-numeric id makes
                // Long.valueOf throw NumberFormatException and lands in the catch.
                try {
                    contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    return AppUtils.queryDataPath(context, contentUri, null, null);
                } catch (Exception e) {
                    Log.e("FileUtils", "Downloads provider returned unexpected uri " + uri.toString(), e);
                    // fall back to copying the content into a local file
                    String fileName = AppUtils.getFileNameFromUri(this, uri);
                    final java.io.File file = AppUtils.createUniqueFile(fileName, AppUtils.getDocumentsCacheDir(context));
                    if (file != null) {
                        final String path = file.getAbsolutePath();
                        AppUtils.copyUriToFile(this, uri, path);
                        return path;
                    }
                    return null;
                }
            }
        } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {  // MediaProvider
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            // The type picks the MediaStore collection and the text after the colon becomes the
            // _id argument, so "image:42" queries images with _id 42; an unknown type passes a
            // null collection Uri.
            String type = split[0];
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else
                contentUri = null;
            String selection = "_id=?";
            String[] selectionArgs = new String[]{split[1]};
            return AppUtils.queryDataPath(context, contentUri, selection, selectionArgs);
        }
    } else {    // not a document URI
        // Content Uris are resolved through queryDataPath, except the photos authority, which
        // returns its last path segment; file Uris return their path directly.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Return the remote address
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority()))
                return uri.getLastPathSegment();
            return AppUtils.queryDataPath(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
    }
    // Reached for unknown authorities and schemes, and for unmatched external storage cases.
    return null;
}
//--------------------------------------------------------------------------------//
}

/*
 * Robolectric tests of the backup and restore screen as it is opened from home's drawer. They
 * cover backing up to a picked storage folder, restoring that file over changed notes, refusing a
 * picked file that is not a backup, and folders that cannot be written. openFromDrawer sets the
 * home, opened and screen fields that the other helpers use. Each picker is answered through
 * receiveResult, and await polls the main looper until the dialog of the background task shows.
 * The granted flag makes the permission exchange happen once per test.
 */
package com.brimemex.keepnote.backuprestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;
import com.brimemex.keepnote.TestNotes;
import com.brimemex.keepnote.notes.AddTextNoteActivity;
import com.brimemex.keepnote.widget.NoteWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.db.NoteDatabase;

/** Backup and restore of the notes database as a user does them, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreJobsTest {

    /** A provider that gives its document no name. */
    public static class NamelessProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // One row whose display name is null, so the screen gets no file name to check.
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            c.addRow(new Object[]{null});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private NoteDatabase db;
    /**
     * Kept so that the screen's result can later be delivered back to home.
     */
    private ActivityController<HomeActivity> home;
    /**
     * The intent home started; it is passed again when the screen's result is delivered to home.
     */
    private ShadowActivity.IntentForResult opened;
    private BackupRestoreActivity screen;
    /**
     * Set by the first grant; later picks in the same test skip the permission step, because the
     * permission stays granted.
     */
    private boolean granted;

    @Before
    public void setUp() {
        db = new NoteDatabase(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0)
                .edit().putBoolean("SHOULD_HIDE_GUIDE_HOME", true).commit();
        // The device's storage documents provider, which answers the folder picker's tree Uris.
        ProviderInfo storage = new ProviderInfo();
        // The provider is registered under the external storage authority and the documents
        // provider interface, so the tree Uris built by tree() resolve to a provider.
        storage.packageName = "com.android.externalstorage";
        storage.name = "com.android.externalstorage.ExternalStorageProvider";
        storage.authority = "com.android.externalstorage.documents";
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addOrUpdateProvider(storage);
        shadowOf(pm).addIntentFilterForProvider(new ComponentName(storage.packageName, storage.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    private long text(String title, String content) {
        // Inserts a text note with the default columns and returns its row id.
        return TestNotes.insert("TEXT_NOTE", TestNotes.textNote(title, content, "01-02-2024 10:00"));
    }

    private static void idle(long millis) {
        // idle(0) runs only the tasks that are due now; larger values also advance the looper's
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Home, then the drawer's backup row (the interstitial stand-in fails, so the screen opens at once). */
    private void openFromDrawer() {
        // One second of looper time covers home's setup, and then the click on the drawer row at
        // adapter position 3.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle(1000);
        RecyclerView nav = laidOut(home.get().findViewById(R.id.nav_recyclerView));
        nav.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle(1000);
        opened = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(BackupRestoreActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The same intent is later used to deliver the screen's result back to home.
        assertEquals(500, opened.requestCode);
        screen = Robolectric.buildActivity(BackupRestoreActivity.class, opened.intent).setup().get();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // An 8000-pixel-tall layout gives view holders to many more rows than a screen's height
        // would, so that the drawer and note lists can be read row by row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private static AlertDialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the newest dialog is a showing AlertDialog of the AndroidX class.
        assertTrue(d instanceof AlertDialog && d.isShowing());
        return (AlertDialog) d;
    }

    /** The dialog's positive button; its listener runs from the main looper. */
    private static void ok(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /**
     * Reads the standard message view; dialogs built from their own layout are read with text(d,
     * id) instead.
     */
    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The backup / restore task runs on its own thread: idle the main looper until its dialog shows. */
    private AlertDialog await(int messageId) throws InterruptedException {
        String wanted = screen.getString(messageId);
        // Up to 300 rounds, each advancing the looper by 100 ms and then sleeping 10 ms of real
        // time so the worker thread can finish: at most 30 seconds of looper time.
        for (int i = 0; i < 300; i++) {
            idle(100);
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing AlertDialog whose standard message equals the wanted text ends the
            // wait; any other dialog is passed over.
            if (d instanceof AlertDialog && d.isShowing() && d.findViewById(android.R.id.message) != null
                    && wanted.equals(message((AlertDialog) d))) return (AlertDialog) d;
            Thread.sleep(10);
        }
        // fail throws, so the return after it is never reached and is there only because Java
        // requires one.
        fail("no dialog: " + wanted);
        return null;
    }

    /** Backup: info dialog, OK, the storage permission granted, then the folder picked in the tree picker. */
    private void pickBackupFolder(Uri tree) {
        screen.findViewById(R.id.btn_backup_now).performClick();
        AlertDialog info = shown();
        assertEquals(screen.getString(R.string.backup_recommend_message), message(info));
        ok(info);
        // The permission is requested only on the first pick of a test; after the grant the screen
        // goes straight on to the folder picker.
        if (!granted) grant(shadowOf(screen).getLastRequestedPermission());
        folderPicked(tree);
    }

    private void folderPicked(Uri tree) {
        // The screen opens the tree picker with request code 501, and the chosen tree Uri is
        // returned to it as the picked folder.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(501, picker.requestCode);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
    }

    /** The user allows storage access; the system answers the screen's request. */
    private void grant(ShadowActivity.PermissionsRequest asked) {
        granted = true;
        assertEquals(111, shadowOf(screen).getNextStartedActivityForResult().requestCode); // the system's permission screen
        assertEquals(111, asked.requestCode);
        // The permission is granted on the application shadow first, so that later permission
        // checks pass, and then the callback is called with the same code and permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(111, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** Restore: the file picker, then the picked file. */
    private void pickRestoreFile(File file) {
        // A file Uri is returned as the picked document, so the screen reads the file directly.
        pickRestore(Uri.fromFile(file));
    }

    private void pickRestore(Uri picked) {
        // Unlike backup, restore shows no info dialog: the click goes to the permission and then
        // to the GET_CONTENT picker with code 502.
        screen.findViewById(R.id.btn_restore_now).performClick();
        if (!granted) grant(shadowOf(screen).getLastRequestedPermission());
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(502, picker.requestCode);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static Uri tree(String docId) {
        // Builds a tree Uri on the external storage authority; for example, primary:Backups is the
        // Backups folder under external storage, where the first test finds the backup file.
        return DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", docId);
    }

    /**
     * Collects the home list's titles in adapter order, each followed by '|'; rows that have no
     * title view are skipped.
     */
    private static String titles(HomeActivity home) {
        RecyclerView list = laidOut(home.findViewById(R.id.db_list_user_note));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView t = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.home_tn_brief_title);
            if (t != null) sb.append(t.getText()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void backupMadeByTheAppRestoresTheNotesAsTheyWere() throws Exception {
        long kept = text("Kept", "as backed up");
        text("Dropped", "deleted after the backup");
        File folder = new File(Environment.getExternalStorageDirectory(), "Backups");
        // mkdirs must create the folder, so it starts empty and the backup is the only file in it
        // afterwards.
        assertTrue(folder.mkdirs());
        openFromDrawer();

        pickBackupFolder(tree("primary:Backups"));
        ok(await(R.string.backup_status_success));
        File[] made = folder.listFiles();
        assertEquals(1, made.length);
        // The name holds the date as eight digits and the time as six digits after the prefix.
        assertTrue(made[0].getName(), made[0].getName().matches("KeepNote_backup_\\d{8}_\\d{6}\\.kbk"));
        // The latest-backup line shows the file's full path and a time in the form two digits, two
        // digits, four digits, then hours and minutes.
        screen.findViewById(R.id.backup_tv_latest_time).performClick();
        AlertDialog latest = shown();
        assertEquals(made[0].getAbsolutePath(), text(latest, R.id.alert_restore_confirm_msg_2));
        assertTrue(text(latest, R.id.alert_restore_confirm_msg_4).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        ok(latest);

        // Changed after the backup: one note edited, one deleted, one added.
        db.updateTextNote(kept, "Edited", "changed", "02-02-2024 10:00", false, false);
        // Deleted after the backup, so the restore must bring it back.
        db.getWritableDatabase().delete("TEXT_NOTE", "tnTitle = ?", new String[]{"Dropped"});
        long added = text("Added", "made after the backup");
        // A note widget on the home screen, as pinned from the editor.
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // A widget showing the added note; its empty view is hidden before the restore.
        int widget = shadowOf(widgets).createWidget(NoteWidgetProvider.class, R.layout.note_home_widget);
        db.insertWidgetReference(widget, added, 1);
        AddTextNoteActivity.updateWidget(widget, RuntimeEnvironment.getApplication().getPackageName(), RuntimeEnvironment.getApplication(), added, 1);
        assertEquals(View.GONE, shadowOf(widgets).getViewFor(widget).findViewById(R.id.widget_empty_view).getVisibility());

        pickRestoreFile(made[0]);
        AlertDialog confirm = shown();
        assertEquals(made[0].getName(), text(confirm, R.id.alert_restore_confirm_msg_2));
        String name = made[0].getName();
        // The confirm dialog shows the time read from the file name: characters 16-19 are the
        // year, 20-21 the month, 22-23 the day, 25-26 the hour and 27-28 the minute, shown as
        // day/month/year hour:minute.
        assertEquals(name.substring(22, 24) + "/" + name.substring(20, 22) + "/" + name.substring(16, 20) + " "
                + name.substring(25, 27) + ":" + name.substring(27, 29), text(confirm, R.id.alert_restore_confirm_msg_4));
        ok(confirm);
        ok(await(R.string.restore_info_success));
        // The restore clears every widget reference, and the widget shows its empty view again.
        assertTrue(db.getWidgetReferences().isEmpty());
        assertEquals(View.VISIBLE, shadowOf(widgets).getViewFor(widget).findViewById(R.id.widget_empty_view).getVisibility());
        // After one second of looper time the screen has finished with RESULT_OK.
        idle(1000);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Back on home the restored notes show.
        shadowOf(home.get()).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Home lists exactly the two notes from the backup, and Kept has its old content, so the
        // edit, the deletion and the added note are all undone.
        idle(1000);
        assertEquals("Kept|Dropped|", titles(home.get()));
        assertEquals("as backed up", db.getTextNote(kept).content);

        // When the screen opens again, the latest-restore line names the restored file and shows
        // its time with dashes, not slashes.
        openFromDrawer();
        screen.findViewById(R.id.restore_tv_latest_time).performClick();
        AlertDialog restored = shown();
        assertEquals(name, text(restored, R.id.alert_restore_confirm_msg_2));
        assertTrue(text(restored, R.id.alert_restore_confirm_msg_4).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d"));
    }

    /** A picked file without the backup extension, or without a name, shows the file error; "choose another" reopens the picker; Cancel keeps the notes. */
    @Test
    public void restoreRefusesAFileThatIsNoBackupAndCancelKeepsTheNotes() throws Exception {
        text("Mine", "stays");
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File notes = new File(dir, "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "not a database".getBytes());
        File backup = new File(dir, "KeepNote_backup_20240131_091502.kbk");
        // Named like a backup file but holding text; the test cancels at the confirm dialog, so
        // its content is never used.
        java.nio.file.Files.write(backup.toPath(), "never read".getBytes());
        Robolectric.setupContentProvider(NamelessProvider.class, "nameless");
        openFromDrawer();

        // A document without a name gets the same file error as a file with the wrong extension.
        pickRestore(Uri.parse("content://nameless/1"));
        AlertDialog error = shown();
        assertEquals(screen.getString(R.string.restore_choose_file_error_message), message(error));
        ok(error);
        pickRestoreFile(notes);
        error = shown();
        assertEquals(screen.getString(R.string.restore_choose_file_error_message), message(error));
        ok(error);
        // OK on the error dialog opens the file picker again, with the same request code.
        ShadowActivity.IntentForResult again = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, again.intent.getAction());
        assertEquals(502, again.requestCode);

        // A file with a backup name reaches the confirm dialog, and the time it shows is read from
        // the name alone.
        shadowOf(screen).receiveResult(again.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));
        AlertDialog confirm = shown();
        assertEquals("31/01/2024 09:15", text(confirm, R.id.alert_restore_confirm_msg_4));
        // Cancel leaves the database unchanged: the one note keeps its content.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(3000);
        assertEquals(1, db.getTextNotes().size());
        assertEquals("stays", db.getTextNotes().get(0).content);
        // Going back without a restore gives RESULT_CANCELED.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /** A folder the code cannot write to (an SD card tree it resolves to no path, or one that is gone) shows its message. */
    @Test
    public void backupToAFolderThatCannotBeWrittenAsksForAnother() {
        openFromDrawer();
        // An SD card tree id gives the cannot-write message under the folder-error title.
        pickBackupFolder(tree("1A2B-3C4D:Backups"));
        AlertDialog error = shown();
        assertEquals(screen.getString(R.string.backup_folder_error_info), text(error, R.id.alertTitle));
        assertEquals(screen.getString(R.string.backup_folder_cannot_write), message(error));
        ok(error);

        // A tree on primary storage whose folder was never created fails in the same way.
        folderPicked(tree("primary:Gone"));
        error = shown();
        assertEquals(screen.getString(R.string.backup_folder_cannot_write), message(error));
        // The negative button closes the dialog without opening the picker again, and no backup
        // location is saved.
        error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(3000);
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
        assertEquals("", screen.getSharedPreferences(screen.getPackageName() + "_preferences", 0).getString("LATEST_BACKUP_FILE_LOCATION", ""));
    }

    /** Before any backup or restore, the two lines say none was made. */
    @Test
    public void latestLinesSayNothingHappenedYet() {
        // With nothing done yet, each latest line's dialog shows the unknown-date text with its
        // own not-happened message.
        openFromDrawer();
        screen.findViewById(R.id.backup_tv_latest_time).performClick();
        AlertDialog backup = shown();
        assertEquals(screen.getString(R.string.latest_backup_title), text(backup, R.id.alertTitle));
        assertEquals(screen.getString(R.string.backup_file_date_created_unknown) + " " + screen.getString(R.string.backup_msg_not_happen),
                text(backup, R.id.alert_restore_confirm_msg_2));
        ok(backup);
        assertTrue(!backup.isShowing());
        screen.findViewById(R.id.restore_tv_latest_time).performClick();
        AlertDialog restore = shown();
        assertEquals(screen.getString(R.string.latest_restore_title), text(restore, R.id.alertTitle));
        assertEquals(screen.getString(R.string.backup_file_date_created_unknown) + " " + screen.getString(R.string.restore_msg_not_happen),
                text(restore, R.id.alert_restore_confirm_msg_2));
        // The restore dialog also shows the unknown-date text in its time line.
        assertEquals(screen.getString(R.string.backup_file_date_created_unknown), text(restore, R.id.alert_restore_confirm_msg_4));
    }
}

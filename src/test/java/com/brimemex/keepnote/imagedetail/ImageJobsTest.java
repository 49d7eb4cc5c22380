/*
 * Drives the note editors, the home screen and the image detail screen under Robolectric with
 * native graphics, checking how pictures get onto notes, how they are shown, shared and removed,
 * and the sizing and rotation rules they pass through. Two in-test content providers stand in for
 * a gallery and a downloads app, and both serve the file held in GalleryProvider.picture, so each
 * test writes that file before registering a provider. The helpers run in a fixed order:
 * newFromFab starts home and the editor, attachMenu opens the popup, then pick or shoot answers
 * the started activity, and backToHome hands the editor's result to home. Each step ends by idling
 * the main looper so posted work has finished before the assertions. The fields opened and
 * controller carry the started editor between those helpers.
 */
package com.brimemex.keepnote.imagedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;
import com.brimemex.keepnote.TestNotes;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import app.db.NoteDatabase;
import app.note.model.ByteChunk;
import com.brimemex.utils.AppUtils;

/**
 * Images on notes: insert from the gallery or take a photo from a text note and a checklist,
 * view and share them, remove them; then the scaling and rotation rules the images go through.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageJobsTest {

    /** A gallery's provider: answers the picture the test wrote for the column asked (_data or display name). */
    public static class GalleryProvider extends ContentProvider {
        /**
         * The file both providers serve; tests must set it before a provider is queried or opened,
         * since neither provider checks for null.
         */
        static File picture;

        @Override public boolean onCreate() { return true; }
        /**
         * Answers a single row with a single value whatever the Uri, so every id under the
         * authority resolves to the same picture.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            // When the first column asked for is "_data" the row holds the absolute path,
            // otherwise the file name, which lets the editor resolve a real path; a null
            // projection is never expected here.
            c.addRow(new Object[]{projection[0].equals("_data") ? picture.getPath() : picture.getName()});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A downloads provider that serves the picture but gives it no name and no path; a type only once one is set. */
    public static class NamelessDownloads extends ContentProvider {
        static String type;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // Returns a cursor with the asked columns, or "_display_name" when none are asked, but
            // no rows, so any lookup of a name or path finds nothing and the editor must read the
            // bytes through openFile.
            return new MatrixCursor(projection != null ? projection : new String[]{"_display_name"});
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Streams the same file the gallery provider names, read only, so both providers yield
            // identical picture bytes.
            return ParcelFileDescriptor.open(GalleryProvider.picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * Stays null until a test sets it, which lets one test cover both the untyped and the
         * typed download.
         */
        @Override public String getType(Uri uri) { return type; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The application under test, used for its content resolver, directories and its shadow's
     * permissions, popups and broadcasts.
     */
    private Application app;
    /**
     * Opened on the same application context as the activities, so rows the tests insert are the
     * rows the editors read.
     */
    private NoteDatabase db;
    /**
     * Set only by newFromFab; backToHome delivers the editor's result to it.
     */
    private HomeActivity home;
    /**
     * The last activity started for a result, kept so its intent can be handed back with
     * receiveResult as the request being answered.
     */
    private ShadowActivity.IntentForResult opened;
    /**
     * The running editor or detail screen, driven through pause, stop and destroy by backToHome.
     */
    private ActivityController<? extends Activity> controller;

    /**
     * Runs before each test; Robolectric gives each test a fresh application, so these writes are
     * not carried over.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        db = new NoteDatabase(app);
        // Both guide flags are set to true so the home and note guides are skipped; commit writes
        // synchronously, so the values are in place before any activity is built.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                .putBoolean("SHOULD_HIDE_GUIDE_HOME", true).putBoolean("SHOULD_HIDE_GUIDE_NOTE", true).commit();
    }

    private static void idle() {
        // Advances the main looper clock by 600 ms, running everything posted or delayed within
        // that window, such as popup dismissal and the work the editors post after a result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView only creates holders for positions that fit its laid-out height, so a
        // tall 1080 by 4000 layout makes sure every row the tests look up has a holder;
        // findViewHolderForAdapterPosition returns null otherwise.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** A solid picture, as a camera or gallery file; a JPEG may carry an EXIF orientation. */
    private static byte[] picture(int width, int height, Bitmap.CompressFormat format, int orientation) throws Exception {
        // The picture is a solid blue bitmap at the requested size, so only its dimensions and
        // EXIF tag matter to the tests.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = File.createTempFile("picture", ".img");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 affects JPEG only; PNG output is lossless and ignores it.
            bitmap.compress(format, 90, out);
        }
        // An orientation of 0 writes no tag at all, which is how the tests get a file with no EXIF
        // orientation.
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            // saveAttributes rewrites the file in place, so the bytes read back below already
            // carry the tag.
            exif.saveAttributes();
        }
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    private static File write(File file, byte[] bytes) throws Exception {
        // Creates missing parents so paths such as Download/receipt.jpg under external storage can
        // be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Home's FAB asked for an editor: start it as the system would. */
    private <T extends Activity> T follow(int requestCode, Class<T> type) {
        // Idling first lets the click's posted work run so the editor's start request has been
        // recorded.
        idle();
        opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(requestCode, opened.requestCode);
        // setup runs create, start, resume and visible with the very intent home sent, so the
        // editor sees the same extras it would in use.
        controller = Robolectric.buildActivity(type, opened.intent).setup();
        idle();
        return type.cast(controller.get());
    }

    /**
     * fab is the home button id; requestCode is what home must use, 222 for the text editor and
     * 111 for the checklist in the tests below.
     */
    private <T extends Activity> T newFromFab(int fab, int requestCode, Class<T> type) {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        home.findViewById(fab).performClick();
        return follow(requestCode, type);
    }

    /** Opens the attach popup from the editor's button and clicks one of its entries. */
    private void attachMenu(Activity editor, int button, int entry) {
        editor.findViewById(button).performClick();
        // The popup is found through the application shadow's latest popup window, so it must be
        // the most recent one shown.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        idle();
        // Clicking an entry must also dismiss the popup; the check runs after idling in case
        // dismissal is posted.
        assertFalse(popup.isShowing());
    }

    /** The gallery picker the editor started (request 400) returns the picked Uri. */
    private void pick(Activity editor, Uri picked) {
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(400, picker.requestCode);
        // The editor starts a chooser that wraps the real request in EXTRA_INTENT, so the
        // GET_CONTENT action and image type are checked on the wrapped intent.
        Intent get = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        // Answers the started intent with RESULT_OK and the picked Uri as data, as a gallery app
        // would.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
    }

    /** A camera app: takes the capture intent (request 401) and writes its picture through the FileProvider Uri. */
    private File shoot(Activity editor, byte[] jpeg) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(401, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is told where to write through EXTRA_OUTPUT, and its authority must be the
        // app's own FileProvider.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.brimemex.keepnote", output.getAuthority());
        // Writing through the content resolver puts the bytes into the file the editor created,
        // just as a camera app writing to that Uri would.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(jpeg);
        }
        // Data is null because a camera that received EXTRA_OUTPUT returns no intent; the editor
        // must already know the path.
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        File dir = new File(Environment.getExternalStorageDirectory(), "Keepnote");
        // Returns the first file in the Keepnote folder, which holds only this photo since each
        // test starts on fresh storage.
        return dir.listFiles()[0];
    }

    private static void installCamera() {
        // Without a resolvable activity for ACTION_IMAGE_CAPTURE the package manager finds no
        // camera, so each take-photo test installs this fake one first.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * position is the image row of the editor's list: 3 in the text editor and the last item in
     * the checklist.
     */
    private static ViewGroup thumbnails(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_viewgroup);
    }

    private static Bitmap decode(ByteChunk chunk) {
        return BitmapFactory.decodeByteArray(chunk.data, 0, chunk.data.length);
    }

    /** Presses the editor's back button and hands its result to home. */
    private void backToHome(int backButton) {
        // Taken before the clicks, since controller is reused by the lifecycle calls below.
        Activity editor = controller.get();
        editor.findViewById(backButton).performClick();
        idle();
        // The editor is driven through pause, stop and destroy before home resumes with the
        // result, matching the order the system uses when a finished activity returns.
        controller.pause().stop().destroy();
        // Whatever result code and intent the editor set on finishing are handed to home as the
        // answer to the request home made, held in opened.
        shadowOf(home).receiveResult(opened.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
    }

    /** The home card whose image group has the given id. */
    private ViewGroup homeImages(int group) {
        // The home list is laid out first so each card has a holder to search.
        RecyclerView list = laidOut(home.findViewById(R.id.db_list_user_note));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ViewGroup images = list.findViewHolderForAdapterPosition(i).itemView.findViewById(group);
            // Returns the first card that has the group, so a test must have exactly one card of
            // that kind; null means no card has it.
            if (images != null) return images;
        }
        return null;
    }

    // ---- attach an image ----

    @Test
    public void insertImageFromTheGalleryIntoATextNote() throws Exception {
        // A 2560 by 960 PNG; it is wider than a 1280 by 720 box, so fitting it scales it by 0.5 to
        // 1280 by 480, the size asserted below.
        GalleryProvider.picture = write(new File(app.getFilesDir(), "beach.png"),
                picture(2560, 960, Bitmap.CompressFormat.PNG, 0));
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        AddTextNoteActivity editor = newFromFab(R.id.fab_btn_add_note, 222, AddTextNoteActivity.class);

        attachMenu(editor, R.id.addTn_btn_attach_more, R.id.note_popup_insert_image_action);
        // Storage permission was not granted yet, so choosing insert image must first ask for it
        // with request 111.
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        assertEquals(111, asked.requestCode);
        assertEquals(111, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A grant result of 0 is PERMISSION_GRANTED; calling the callback directly resumes the
        // flow that the permission request paused, and the picker starts next.
        editor.onRequestPermissionsResult(111, asked.requestedPermissions, new int[]{0});
        pick(editor, Uri.parse("content://media/external/images/media/42"));

        // For a text note with one image the footer holds just that image's id, so it parses as a
        // single long.
        String ids = db.getTextNote(editor.noteId).getFooter();
        Bitmap stored = decode(db.getImageAttachment(Long.parseLong(ids)));
        assertEquals(1280, stored.getWidth());
        assertEquals(480, stored.getHeight());
        // Position 3 is the image row of the text editor; one child means one thumbnail was added.
        assertEquals(1, thumbnails(editor.findViewById(R.id.addTn_recycler_View), 3).getChildCount());

        backToHome(R.id.addTn_btn_back);
        ViewGroup card = homeImages(R.id.home_tn_image_group);
        // The home card for the saved note shows the image group with the one thumbnail.
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(1, card.getChildCount());
    }

    /** A download the provider names no file for is copied into the cache; typed, it gives the pick error. */
    @Test
    public void insertImageFromADownloadWithoutNameOrPathIntoATextNote() throws Exception {
        // 640 by 480 fitted into 1280 by 720 is limited by height: 720 / 480 gives 1.5, so the
        // stored width is 960.
        GalleryProvider.picture = write(new File(app.getFilesDir(), "scan.png"), picture(640, 480, Bitmap.CompressFormat.PNG, 0));
        Robolectric.setupContentProvider(NamelessDownloads.class, "com.android.providers.downloads.documents");
        // Registering the downloads provider with the documents provider interface filter makes
        // the platform treat the download Uri as a document Uri, as it does on a device.
        ProviderInfo info = new ProviderInfo(); // the system's downloads documents provider
        info.packageName = "com.android.providers.downloads";
        info.name = "com.android.providers.downloads.DownloadStorageProvider";
        info.authority = "com.android.providers.downloads.documents";
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(info.packageName, info.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddTextNoteActivity editor = newFromFab(R.id.fab_btn_add_note, 222, AddTextNoteActivity.class);
        Uri download = Uri.parse("content://com.android.providers.downloads.documents/document/17");

        // With no type and no name or path, the editor falls back to copying the bytes through
        // openFile, which yields the 960-wide image asserted next.
        NamelessDownloads.type = null;
        attachMenu(editor, R.id.addTn_btn_attach_more, R.id.note_popup_insert_image_action);
        pick(editor, download);
        assertEquals(960, decode(db.getImageAttachment(Long.parseLong(db.getTextNote(editor.noteId).getFooter()))).getWidth());

        // Once the provider reports a type the second pick ends in the error toast instead, and
        // the first attachment stays the only one.
        NamelessDownloads.type = "image/png";
        attachMenu(editor, R.id.addTn_btn_attach_more, R.id.note_popup_insert_image_action);
        pick(editor, download);
        assertEquals(editor.getString(R.string.error_pick_images), ShadowToast.getTextOfLatestToast());
        assertEquals(1, editor.attachments.size());
    }

    @Test
    public void takePhotoIntoATextNote() throws Exception {
        installCamera();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Permission is granted before the editor starts, so taking a photo must not ask for it.
        AddTextNoteActivity editor = newFromFab(R.id.fab_btn_add_note, 222, AddTextNoteActivity.class);

        attachMenu(editor, R.id.addTn_btn_attach_more, R.id.note_popup_take_photo_action);
        assertNull(shadowOf(editor).getLastRequestedPermission());
        File photo = shoot(editor, picture(720, 1280, Bitmap.CompressFormat.JPEG, 0));

        // The editor keeps the photo's path, and the media scanner broadcast names the same file
        // so galleries can index it.
        assertEquals(photo.getPath(), editor.imagePath);
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(photo), scan.getData());
        String ids = db.getTextNote(editor.noteId).getFooter();
        Bitmap stored = decode(db.getImageAttachment(Long.parseLong(ids)));
        // A 720 by 1280 portrait photo is height-limited in a 1280 by 720 box: 720 / 1280 is
        // 0.5625, giving 405 by 720.
        assertEquals(405, stored.getWidth());
        assertEquals(720, stored.getHeight());
        assertEquals(1, thumbnails(editor.findViewById(R.id.addTn_recycler_View), 3).getChildCount());
    }

    @Test
    public void insertImageFromDownloadsIntoAChecklist() throws Exception {
        // The JPEG carries a 180-degree EXIF tag and lives under Download, the folder a downloads
        // provider's _data path points into.
        GalleryProvider.picture = write(new File(Environment.getExternalStorageDirectory(), "Download/receipt.jpg"),
                picture(1280, 720, Bitmap.CompressFormat.JPEG, ExifInterface.ORIENTATION_ROTATE_180));
        // GalleryProvider under the downloads documents authority reports the _data path, so this
        // pick takes the path route rather than the copy route.
        Robolectric.setupContentProvider(GalleryProvider.class, "com.android.providers.downloads.documents");
        AddChecklistNoteActivity editor = newFromFab(R.id.fab_btn_add_checklist, 111, AddChecklistNoteActivity.class);

        attachMenu(editor, R.id.addCln_btn_attach_more, R.id.note_popup_insert_image_action);
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        assertEquals(111, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The request code is taken from the permission request itself rather than assumed to be
        // 111.
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        pick(editor, Uri.parse("content://com.android.providers.downloads.documents/document/17"));

        ByteChunk stored = db.getImageAttachment(Long.parseLong(editor.attachIds));
        // The EXIF orientation is read from the file and stored beside the bytes rather than
        // applied to the pixels; 1280 by 720 already fits the box, so its width stays 1280.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_180, stored.orientation);
        assertEquals(1280, decode(stored).getWidth());
        // In a checklist the image row is the last item of itemList.
        assertEquals(1, thumbnails(editor.mRecyclerView, editor.itemList.size() - 1).getChildCount());

        backToHome(R.id.addCln_btn_back);
        assertEquals(1, homeImages(R.id.home_chl_image_group).getChildCount());
    }

    @Test
    public void takePhotoIntoAChecklist() throws Exception {
        installCamera();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddChecklistNoteActivity editor = newFromFab(R.id.fab_btn_add_checklist, 111, AddChecklistNoteActivity.class);

        attachMenu(editor, R.id.addCln_btn_attach_more, R.id.note_popup_take_photo_action);
        // A 640 by 480 photo tagged ROTATE_90 is stored unturned, grown by 1.5 to 960 by 720, with
        // the tag kept as its orientation.
        shoot(editor, picture(640, 480, Bitmap.CompressFormat.JPEG, ExifInterface.ORIENTATION_ROTATE_90));

        ByteChunk stored = db.getImageAttachment(Long.parseLong(editor.attachIds));
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, stored.orientation);
        assertEquals(960, decode(stored).getWidth());
        assertEquals(720, decode(stored).getHeight());
        // The checklist footer stores the same id string as attachIds.
        assertEquals(editor.attachIds, db.getChecklist(editor.noteId).getFooter());
        assertEquals(1, thumbnails(editor.mRecyclerView, editor.itemList.size() - 1).getChildCount());
    }

    // ---- view, share and remove the note's images ----

    private long image(int width, int height, int orientation) throws Exception {
        // The PNG has no EXIF tag; the orientation is given to the database directly, so tests
        // choose it without writing files.
        return db.insertImageAttachment(picture(width, height, Bitmap.CompressFormat.PNG, 0), orientation);
    }

    private long textNote(String imageIds) {
        // Builds a text note row through TestNotes with its image ids in tnImageArrayId and an
        // empty password.
        ContentValues v = TestNotes.textNote("Trip", "photos", "01-02-2024 10:00");
        v.put("tnImageArrayId", imageIds);
        v.put("tnPassword", "");
        return TestNotes.insert("TEXT_NOTE", v);
    }

    /**
     * Same as textNote for a checklist row, with ids in checklistImageArrayId.
     */
    private long checklist(String imageIds) {
        ContentValues v = TestNotes.checklist("Trip", "01-02-2024 10:00");
        v.put("checklistImageArrayId", imageIds);
        v.put("checklistPassword", "");
        return TestNotes.insert("CHECK_LIST", v);
    }

    /** Taps the editor's thumbnails; the detail screen the editor asked for (request 324) starts. */
    private ActivityController<ShowImageDetailActivity> openDetail(Activity editor, RecyclerView list, int position) {
        // Lays the list out so the image row has a holder before it is clicked.
        thumbnails(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        opened = shadowOf(editor).getNextStartedActivityForResult();
        // The detail screen is started with request 324, and its intent is kept in opened so the
        // test can later return its result to the editor.
        assertEquals(324, opened.requestCode);
        assertEquals(ShowImageDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        ActivityController<ShowImageDetailActivity> detail = Robolectric.buildActivity(ShowImageDetailActivity.class, opened.intent).setup();
        idle();
        return detail;
    }

    /**
     * Lays the detail list out on every call, so the holder for position exists after removals
     * have changed the list.
     */
    private static View detailItem(ShowImageDetailActivity detail, int position, int id) {
        RecyclerView list = laidOut(detail.findViewById(R.id.showImg_recycler_View));
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int detailCount(ShowImageDetailActivity detail) {
        return ((RecyclerView) detail.findViewById(R.id.showImg_recycler_View)).getAdapter().getItemCount();
    }

    /** Clicks remove on the first image and answers the question with the given button. */
    private static void removeFirst(ShowImageDetailActivity detail, int answer) {
        detailItem(detail, 0, R.id.imgDetail_btn_remove).performClick();
        // The remove button must raise a confirmation dialog whose title is checked before it is
        // answered.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.remove_image_alert_title),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(answer).performClick();
        idle();
    }

    @Test
    public void viewAndShareTheImagesOfATextNote() throws Exception {
        // A 300 by 200 image stored with ROTATE_90, so anything that turns it should come out 200
        // by 300.
        long photo = image(300, 200, ExifInterface.ORIENTATION_ROTATE_90);
        long note = textNote(String.valueOf(photo));
        Intent open = new Intent(app, AddTextNoteActivity.class).putExtra("VIEW_TN_DETAIL", true).putExtra("TEXT_NOTE_ID", note);
        AddTextNoteActivity editor = Robolectric.buildActivity(AddTextNoteActivity.class, open).setup().get();
        idle();

        ShowImageDetailActivity detail = openDetail(editor, editor.findViewById(R.id.addTn_recycler_View), 3).get();
        // The detail screen receives the note's image ids as a string extra.
        assertEquals(String.valueOf(photo), opened.intent.getStringExtra("IMAGE_ATTACH_IDS"));
        assertEquals(1, detailCount(detail));
        assertEquals(View.GONE, detail.mTvNotifyNoImage.getVisibility());

        // Clears earlier starts so the next started activity can only be the share intent.
        shadowOf(detail).clearNextStartedActivities();
        detailItem(detail, 0, R.id.imgDetail_btn_share).performClick();
        Intent sent = null;
        // Sharing completes off the main looper, so the test polls up to 100 times with a 20 ms
        // sleep and a looper idle until an activity is started, about two seconds in all.
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(20);
            idle();
            sent = shadowOf(detail).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/png", sent.getType());
        // Read permission on the Uri is granted so the receiving app can open it.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri shared = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.brimemex.keepnote/shared/shared_image.png", shared.toString());
        // The shared copy is written to files/shared_image.png in the cache directory, which the
        // FileProvider exposes under the "shared" path.
        assertTrue(new File(app.getCacheDir(), "files/shared_image.png").exists());
        // the receiving app reads it through the FileProvider: turned upright by its EXIF orientation
        Bitmap received = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(shared));
        // The PNG itself carries no EXIF tag, so the 200 by 300 size shows the stored orientation
        // was applied to the pixels when the shared copy was written.
        assertEquals(200, received.getWidth());
        assertEquals(300, received.getHeight());
    }

    @Test
    public void removeTheImagesOfAChecklist() throws Exception {
        // Orientation 1 is ORIENTATION_NORMAL, so these images are not turned.
        long first = image(64, 48, 1);
        long second = image(64, 48, 1);
        long note = checklist(first + " " + second);
        Intent open = new Intent(app, AddChecklistNoteActivity.class).putExtra("VIEW_DETAIL", true).putExtra("CHECK_LIST_ID", note);
        AddChecklistNoteActivity editor = Robolectric.buildActivity(AddChecklistNoteActivity.class, open).setup().get();
        idle();
        // Both ids in the space-separated list show as thumbnails in the checklist's last row.
        assertEquals(2, thumbnails(editor.mRecyclerView, editor.itemList.size() - 1).getChildCount());
        ActivityController<ShowImageDetailActivity> controller = openDetail(editor, editor.mRecyclerView, editor.itemList.size() - 1);
        ShowImageDetailActivity detail = controller.get();
        assertEquals(2, detailCount(detail));

        // Answering no must leave both images in the list.
        removeFirst(detail, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, detailCount(detail));
        removeFirst(detail, AlertDialog.BUTTON_POSITIVE);
        // Answering yes deletes the database row as well as the list entry, and the empty notice
        // stays hidden while one image remains.
        assertNull(db.getImageAttachment(first));
        assertEquals(1, detailCount(detail));
        assertEquals(View.GONE, detail.mTvNotifyNoImage.getVisibility());
        removeFirst(detail, AlertDialog.BUTTON_POSITIVE);
        assertNull(db.getImageAttachment(second));
        assertEquals(0, detailCount(detail));
        // With the last image removed the empty notice is shown with its own message.
        assertEquals(View.VISIBLE, detail.mTvNotifyNoImage.getVisibility());
        assertEquals(detail.getString(R.string.notify_no_image_attached), detail.mTvNotifyNoImage.getText().toString());

        detail.findViewById(R.id.showImg_btn_back).performClick();
        // Back finishes the detail screen with RESULT_OK and a result intent, which the editor
        // receives as the answer to request 324.
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(editor).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        idle();
        // The editor drops the removed attachments, hides the empty image group and clears the ids
        // from the stored footer; trim allows for leftover spaces.
        assertEquals(0, editor.attachments.size());
        assertEquals(View.GONE, thumbnails(editor.mRecyclerView, editor.itemList.size() - 1).getVisibility());
        assertEquals("", db.getChecklist(note).getFooter().trim());
    }

    /** A picture that cannot be read shows no buttons; the holder it leaves, reused while scrolling, shows them for the next ones. */
    @Test
    public void buttonsShowUnderEachPictureScrolledPastOneThatCannotBeRead() throws Exception {
        // The first attachment holds bytes that cannot decode as a picture, followed by ten real
        // images.
        StringBuilder ids = new StringBuilder(String.valueOf(db.insertImageAttachment("not a picture".getBytes(), 1)));
        for (int i = 0; i < 10; i++) {
            ids.append(' ').append(image(64, 48, 1));
        }
        long note = textNote(ids.toString());
        Intent open = new Intent(app, AddTextNoteActivity.class).putExtra("VIEW_TN_DETAIL", true).putExtra("TEXT_NOTE_ID", note);
        AddTextNoteActivity editor = Robolectric.buildActivity(AddTextNoteActivity.class, open).setup().get();
        idle();
        ShowImageDetailActivity detail = openDetail(editor, editor.findViewById(R.id.addTn_recycler_View), 3).get();
        RecyclerView list = detail.findViewById(R.id.showImg_recycler_View);
        // A list only 100 pixels high binds a few holders at a time, so scrolling forces holders
        // to be recycled and rebound for new positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        // The unreadable picture at position 0 shows no share button.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDetail_btn_share).getVisibility());
        // 100 steps of 100 pixels move well past the end of eleven items, so holders bound
        // earlier, including the one that showed position 0, are rebound for later pictures.
        for (int step = 0; step < 100; step++) {
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                // Only position 0 may hide its buttons; every other picture must show both share
                // and remove, or a rebound holder has kept hidden buttons.
                if (holder.getAdapterPosition() == 0) continue;
                assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.imgDetail_btn_share).getVisibility());
                assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.imgDetail_btn_remove).getVisibility());
            }
        }
    }

    // ---- the rules the images go through ----

    /** Removing an image leaves the other ids whole, also those holding the removed id's digits (1 and 11). */
    @Test
    public void removingAnImageKeepsTheOtherIdsWhole() throws Exception {
        // In a fresh database these ten inserts take ids 1 to 10, so the next one is 11 and the
        // note's list reads "1 11".
        for (int i = 0; i < 10; i++) {
            image(8, 8, 1);
        }
        long eleven = image(8, 8, 1);
        long note = textNote("1 " + eleven);
        Intent open = new Intent(app, AddTextNoteActivity.class).putExtra("VIEW_TN_DETAIL", true).putExtra("TEXT_NOTE_ID", note);
        AddTextNoteActivity editor = Robolectric.buildActivity(AddTextNoteActivity.class, open).setup().get();
        idle();
        ShowImageDetailActivity detail = openDetail(editor, editor.findViewById(R.id.addTn_recycler_View), 3).get();

        // Removing id 1 must not touch the "1" digits inside 11; the notice staying hidden shows
        // one image is still listed.
        removeFirst(detail, AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.GONE, detail.mTvNotifyNoImage.getVisibility());
        // Leaving through onBackPressed rather than the back button must also return the updated
        // ids.
        detail.onBackPressed();
        shadowOf(editor).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idle();
        // The footer must be exactly "11" once trimmed, and the editor shows one thumbnail.
        assertEquals(String.valueOf(eleven), db.getTextNote(note).getFooter().trim());
        assertEquals(1, thumbnails(editor.findViewById(R.id.addTn_recycler_View), 3).getChildCount());
    }

    /** A picture of the box's own shape is fitted to it, a small one grown; no box leaves it as it is. */
    @Test
    public void scalingFitsThePictureIntoTheBox() {
        // 64 by 36 has the box's 16:9 shape, so both sides grow by the same factor of 20 to
        // exactly 1280 by 720.
        Bitmap small = AppUtils.scaleBitmapToFit(Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888), 1280, 720);
        assertEquals(1280, small.getWidth());
        assertEquals(720, small.getHeight());
        Bitmap same = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        // A box width of 0 returns the very same bitmap object, not a copy.
        assertSame(same, AppUtils.scaleBitmapToFit(same, 0, 720));
    }

    /** The EXIF orientation read from a file without a tag or unreadable, and each orientation turning the stored picture. */
    @Test
    public void orientationIsReadFromTheFileAndTurnsThePicture() throws Exception {
        File plain = write(new File(app.getFilesDir(), "p.png"), picture(40, 20, Bitmap.CompressFormat.PNG, 0));
        // A PNG with no tag reads as ORIENTATION_UNDEFINED, and a missing file reads as 0, which
        // is the same value.
        assertEquals(ExifInterface.ORIENTATION_UNDEFINED, AppUtils.getExifOrientation(plain.getPath()));
        assertEquals(0, AppUtils.getExifOrientation(new File(app.getFilesDir(), "missing.jpg").getPath()));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // 6 (90 degrees) is turned in viewAndShareTheImagesOfATextNote.
        int[][] expected = {{8, 20, 40}, {3, 40, 20}, {1, 40, 20}};
        for (int[] e : expected) {
            // A scale of 1F keeps the size, so only the turn changes the dimensions.
            Bitmap turned = AppUtils.decodeRotatedBitmap(new ByteChunk(1, png.toByteArray(), e[0]), 1F);
            assertEquals("orientation " + e[0], e[1], turned.getWidth());
            assertEquals("orientation " + e[0], e[2], turned.getHeight());
        }
        // A null chunk yields null instead of failing.
        assertNull(AppUtils.decodeRotatedBitmap(null, 1F));
    }
}

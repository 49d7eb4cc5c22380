/*
 * Drives the text-note editor end to end under Robolectric, as a user would, and checks what Home
 * lists, what its database holds and what the editor reports back. startHome builds a fresh Home
 * for each test. tapFab and openCard click in Home, then followEditor builds the editor from the
 * intent Home started and sets the editorController and editor fields that the other helpers read.
 * backToHome closes the editor and hands its result to Home, so list checks come only after it.
 * The share and print tests swap in PdfShadows and read the PDF it writes back as text.
 */
package com.brimemex.keepnote.notes;

import static com.brimemex.keepnote.notes.PdfShadows.pageCount;
import static com.brimemex.keepnote.notes.PdfShadows.pdf;
import static com.brimemex.keepnote.notes.PdfShadows.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.note.model.NoteDetail;

/** Text-note jobs from Home's FAB and cards through AddTextNoteActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextNoteJobsTest {

    private HomeActivity home;
    private ActivityController<AddTextNoteActivity> editorController;
    private AddTextNoteActivity editor;

    /**
     * Moves the main looper's clock on 600 ms and runs every task due by then, so posted and
     * delayed work triggered by a click or edit has finished before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Before
    public void startHome() {
        // The first-run guides are already dismissed.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brimemex.keepnote_preferences", 0).edit()
                .putBoolean("SHOULD_HIDE_GUIDE_NOTE", true).putBoolean("SHOULD_HIDE_GUIDE_HOME", true).commit();
        // setup() takes Home through create, start and resume, after the preferences are
        // committed, so Home reads them when it starts.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    /** Follows the editor Home started for a result (request 222). */
    private void followEditor() {
        // Takes the oldest intent Home started for a result; it fails if the click started
        // nothing, because started would be null.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(222, started.requestCode);
        assertEquals(AddTextNoteActivity.class.getName(), started.intent.getComponent().getClassName());
        // The editor is built from the exact intent Home sent, so it gets the same extras,
        // including which note to open.
        editorController = Robolectric.buildActivity(AddTextNoteActivity.class, started.intent).setup();
        editor = editorController.get();
        idle();
    }

    private void tapFab() {
        home.findViewById(R.id.fab_btn_add_note).performClick();
        idle();
        followEditor();
    }

    /**
     * The list is measured and laid out by hand at 1080 by 4000 so its view holders exist. A
     * position that is not laid out has no holder and makes this throw.
     */
    private View card(int position) {
        RecyclerView list = home.findViewById(R.id.db_list_user_note);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int firstUnpinned() {
        // The card just after otherHeader is the first unpinned one; createNote relies on a new
        // note appearing there.
        return home.otherHeader.position + 1;
    }

    private void openCard(int position) {
        card(position).performClick();
        idle();
        followEditor();
    }

    private EditText titleEdit() {
        return editor.findViewById(R.id.ed_note_title);
    }

    private EditText bodyEdit() {
        return editor.findViewById(R.id.ed_text_note_content);
    }

    /** Back in the editor, then hands its result to Home as the system would. */
    private void backToHome() {
        // Order matters: after the click the looper runs so the editor can finish. Its result code
        // and intent are read from the shadow before the editor is destroyed, and then passed to
        // Home. Robolectric matches the intent by component to Home's earlier request.
        editor.findViewById(R.id.addTn_btn_back).performClick();
        idle();
        ShadowActivity shadow = shadowOf(editor);
        editorController.pause().stop().destroy();
        shadowOf(home).receiveResult(new Intent(home, AddTextNoteActivity.class), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** Creates a note from the FAB as a user does; it then shows first among the unpinned cards. */
    private long createNote(String title, String body) {
        tapFab();
        titleEdit().setText(title);
        bodyEdit().setText(body);
        backToHome();
        // Reads the id from Home's list, so it belongs to the note Home now shows there, not to
        // one read from the database.
        return ((NoteDetail) home.displayedItems.get(firstUnpinned())).id;
    }

    private View option(int id) {
        // Every call opens the options popup again and returns the view from the newest popup, so
        // one call is needed per action.
        editor.findViewById(R.id.addTn_btn_top_actionbar_menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    private String text(int id) {
        return editor.getString(id);
    }

    private NoteDetail stored(long id) {
        // Goes to the database, not the displayed list, so it shows what was actually saved.
        return home.noteDatabase.getTextNote(id);
    }

    @Test
    public void createFromTheFab() {
        // Made first so the newer note should push it to second place.
        createNote("Old", "first");
        tapFab();
        titleEdit().setText("Shopping");
        bodyEdit().setText("milk, bread");
        backToHome();

        NoteDetail first = (NoteDetail) home.displayedItems.get(firstUnpinned());
        assertEquals("Shopping", first.title);
        assertEquals("milk, bread", first.content);
        assertEquals("Old", ((NoteDetail) home.displayedItems.get(firstUnpinned() + 1)).title);
        assertEquals("milk, bread", stored(first.id).content);
        // Also reads the bound card view, which checks the adapter, not only the list data.
        assertEquals("Shopping", ((TextView) card(firstUnpinned()).findViewById(R.id.home_tn_brief_title)).getText().toString());
    }

    @Test
    public void anEmptyNoteIsDiscardedAndAPinnedEmptyNoteAsksFirst() {
        tapFab();
        // An empty note that is not pinned is dropped without asking: a toast, RESULT_CANCELED and
        // the editor finishing.
        editor.findViewById(R.id.addTn_btn_back).performClick();
        assertEquals(text(R.string.discard_empty_note_message), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        editorController.pause().stop().destroy();

        tapFab();
        editor.findViewById(R.id.addTn_btn_pin).performClick();
        editor.findViewById(R.id.addTn_btn_back).performClick();
        // Pinned but empty, back does not finish at once; the editor waits for the dialog's
        // positive button.
        assertFalse(editor.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        editorController.pause().stop().destroy();
        // Neither empty note reached the database.
        assertEquals(0, home.noteDatabase.getTextNotes().size());
    }

    @Test
    public void openAndEditMovesTheCardFirst() {
        long a = createNote("A", "alpha");
        createNote("B", "beta");
        // Newest first, so A, made earlier, sits second.
        assertEquals(a, ((NoteDetail) home.displayedItems.get(firstUnpinned() + 1)).id);

        openCard(firstUnpinned() + 1);
        assertEquals("A", titleEdit().getText().toString());
        assertEquals("alpha", bodyEdit().getText().toString());
        bodyEdit().setText("alpha two");
        backToHome();

        NoteDetail first = (NoteDetail) home.displayedItems.get(firstUnpinned());
        assertEquals(a, first.id);
        assertEquals("alpha two", first.content);
        assertEquals("alpha two", stored(a).content);
    }

    @Test
    public void onlyAChangedNoteIsSavedAndItIsSavedOnStop() {
        long id = createNote("Trip", "pack");
        openCard(firstUnpinned());
        // Nothing changed, so back reports RESULT_CANCELED.
        editor.findViewById(R.id.addTn_btn_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        editorController.pause().stop().destroy();

        openCard(firstUnpinned());
        titleEdit().setText("Trip to Hue");
        // Only pause and stop, no back press: the changed title must already be saved by onStop.
        editorController.pause().stop();
        assertEquals("Trip to Hue", stored(id).title);
    }

    @Test
    public void pinAndUnpinWithToast() {
        long id = createNote("Keys", "by the door");
        openCard(firstUnpinned());
        editor.findViewById(R.id.addTn_btn_pin).performClick();
        assertEquals(text(R.string.note_pinned_alert), ShadowToast.getTextOfLatestToast());
        backToHome();
        assertTrue(stored(id).pinned);
        // Pinned notes come before otherHeader; here the note is at index 1.
        assertEquals(id, ((NoteDetail) home.displayedItems.get(1)).id);

        openCard(1);
        editor.findViewById(R.id.addTn_btn_pin).performClick();
        assertEquals(text(R.string.note_unpinned_alert), ShadowToast.getTextOfLatestToast());
        backToHome();
        assertFalse(stored(id).pinned);
        assertEquals(id, ((NoteDetail) home.displayedItems.get(firstUnpinned())).id);
    }

    @Test
    public void archiveAndUnarchiveFromTheOptionsPopup() {
        long id = createNote("Old bills", "paid");
        openCard(firstUnpinned());
        option(R.id.note_popup_archive_action).performClick();
        idle();
        assertEquals(text(R.string.note_archived_notify), ShadowToast.getTextOfLatestToast());
        backToHome();
        assertTrue(stored(id).archived);
        // The archived note leaves the main list, which drops to two items.
        assertEquals(2, home.displayedItems.size());

        // Switches Home to the archive list, where the note's card again follows otherHeader.
        home.openMenuItem(HomeActivity.MenuAction.NAV_ARCHIVE);
        idle();
        openCard(firstUnpinned());
        option(R.id.note_popup_archive_action).performClick();
        idle();
        assertEquals(text(R.string.note_unarchive_notify), ShadowToast.getTextOfLatestToast());
        backToHome();
        assertFalse(stored(id).archived);
    }

    @Test
    public void archivingUnpinsAndPinningUnarchives() {
        long id = createNote("Receipt", "shop");
        openCard(firstUnpinned());
        editor.findViewById(R.id.addTn_btn_pin).performClick();
        // Pinned and archived in the same editor session: archiving must also clear the pin, as
        // both the toast and editor.pinned show.
        option(R.id.note_popup_archive_action).performClick();
        idle();
        assertEquals(text(R.string.achieve_and_unpinned), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.pinned);
        // Pinning again must lift the archive; the stored note ends pinned and unarchived.
        editor.findViewById(R.id.addTn_btn_pin).performClick();
        assertEquals(text(R.string.pin_and_cancel_achieve), ShadowToast.getTextOfLatestToast());
        backToHome();
        assertFalse(stored(id).archived);
        assertTrue(stored(id).pinned);
        assertEquals(id, ((NoteDetail) home.displayedItems.get(1)).id);
    }

    @Test
    public void deleteAfterTheConfirmDialog() {
        long id = createNote("Temp", "scratch");
        openCard(firstUnpinned());
        option(R.id.note_popup_delete_action).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(text(R.string.remove_note_success), ShadowToast.getTextOfLatestToast());
        // The editor finishes itself after the delete, so its result is passed to Home here rather
        // than through backToHome.
        assertEquals(3, shadowOf(editor).getResultIntent().getIntExtra("NOTE_ACTION", -1));
        ShadowActivity shadow = shadowOf(editor);
        editorController.pause().stop().destroy();
        shadowOf(home).receiveResult(new Intent(home, AddTextNoteActivity.class), shadow.getResultCode(), shadow.getResultIntent());
        idle();
        assertEquals(2, home.displayedItems.size());
        // After the delete, the record stored under this id has no title.
        assertEquals(null, stored(id).title);
    }

    @Test
    public void colourFromTheSwatch() {
        // A new note, already saved once when the user left the app for a moment.
        tapFab();
        titleEdit().setText("Ideas");
        // Leaving the app and coming back saves the new note, so editor.noteId is set before the
        // colour is picked.
        editorController.pause().stop().restart().start().resume();
        long id = editor.noteId;
        editor.findViewById(R.id.addTn_layout_btn_show_color_dialog).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The picker is a panel of the editor's own window.
        WindowManager.LayoutParams placed = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertNotNull(placed.token);
        assertEquals(editor.getWindow().getDecorView().getWindowToken(), placed.token);
        RecyclerView swatches = popup.getContentView().findViewById(R.id.rc_color_picker);
        // The swatch list is laid out by hand so its holders exist for positions 8 and 2.
        swatches.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        swatches.layout(0, 0, 1000, 1000);
        assertTrue(swatches.findViewHolderForAdapterPosition(8).itemView.isSelected()); // the note's white
        // Clicking swatch 2 must set #ffdcb1 on the editor window, in the database and, after
        // going back, on the card.
        swatches.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();

        int colour = Color.parseColor("#ffdcb1");
        assertEquals(colour, ((ColorDrawable) editor.getWindow().getDecorView().getBackground()).getColor());
        assertEquals("#ffdcb1", stored(id).colorBg);
        backToHome();
        View frame = card(firstUnpinned()).findViewById(R.id.home_tn_brief_container);
        assertEquals(colour, ((ColorDrawable) frame.getBackground()).getColor());
    }

    @Test
    public void undoAndRedoOfTyping() {
        tapFab();
        View undo = editor.findViewById(R.id.addTn_btn_undo);
        View redo = editor.findViewById(R.id.addTn_btn_redo);
        // Nothing to undo yet, so undo is not clickable.
        assertFalse(undo.isClickable());
        bodyEdit().requestFocus();
        // Editing the Editable directly, with focus on the body, counts as typing; idle lets the
        // undo step be recorded.
        bodyEdit().getText().append("buy eggs");
        idle();
        assertTrue(undo.isClickable());
        assertFalse(redo.isClickable());

        undo.performClick();
        idle();
        assertEquals("", bodyEdit().getText().toString());
        assertFalse(undo.isClickable());
        assertTrue(redo.isClickable());
        redo.performClick();
        idle();
        assertEquals("buy eggs", bodyEdit().getText().toString());
        // Redo also updates the editor's content field, not just the text on screen.
        assertEquals("buy eggs", editor.content);
    }

    private void type(String text) {
        EditText body = bodyEdit();
        // Replaces the current selection, as typing over a selection does, or inserts at the
        // cursor when nothing is selected.
        body.getText().replace(body.getSelectionStart(), body.getSelectionEnd(), text);
        idle();
    }

    private void press(int button) {
        View view = editor.findViewById(button);
        // performClick would run the listener even on a disabled button, so the assert makes a
        // disabled undo or redo fail the test.
        assertTrue(view.isClickable());
        view.performClick();
        idle();
    }

    @Test
    public void undoAndRedoOfAReplacementAndADeletion() {
        tapFab();
        bodyEdit().requestFocus();
        type("Hello world");
        // Selects 6 to 11, "world", so typing replaces it. One undo must bring back the whole
        // word, not just the typed letters.
        bodyEdit().setSelection(6, 11);
        type("there");
        press(R.id.addTn_btn_undo);
        assertEquals("Hello world", bodyEdit().getText().toString());
        press(R.id.addTn_btn_redo);
        assertEquals("Hello there", bodyEdit().getText().toString());

        // Removes 5 to 11, " there", leaving "Hello"; undo and redo must treat that deletion as
        // one step.
        bodyEdit().getText().delete(5, 11);
        idle();
        press(R.id.addTn_btn_undo);
        assertEquals("Hello there", bodyEdit().getText().toString());
        press(R.id.addTn_btn_redo);
        assertEquals("Hello", bodyEdit().getText().toString());
    }

    /** Undo also takes back an edit still waiting for its timer; typing after an undo ends the redo history. */
    @Test
    public void undoTakesAPendingEditAndTypingEndsTheRedoHistory() {
        tapFab();
        bodyEdit().requestFocus();
        type("one");
        // Inserted without idle, so this edit is still pending when undo is clicked at once.
        bodyEdit().getText().insert(3, " two");
        editor.findViewById(R.id.addTn_btn_undo).performClick();
        assertEquals("one", bodyEdit().getText().toString());
        idle();
        press(R.id.addTn_btn_redo);
        assertEquals("one two", bodyEdit().getText().toString());

        press(R.id.addTn_btn_undo);
        bodyEdit().setSelection(3);
        // Typing at the end of "one" after an undo must clear redo. Two undos then step back
        // through " three" and then "one", to empty text.
        type(" three");
        assertFalse(editor.findViewById(R.id.addTn_btn_redo).isClickable());
        press(R.id.addTn_btn_undo);
        assertEquals("one", bodyEdit().getText().toString());
        press(R.id.addTn_btn_undo);
        assertEquals("", bodyEdit().getText().toString());
    }

    @Test
    public void voiceResultIsInsertedAtTheCursor() {
        tapFab();
        // Without a recognizer on the device nothing starts.
        editor.findViewById(R.id.addTn_btn_voice_input).performClick();
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "test.recognizer";
        recognizer.activityInfo.name = "test.recognizer.Listen";
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        bodyEdit().setText("buy milk");
        bodyEdit().requestFocus();
        // The cursor is set after "buy", where the result should go in.
        bodyEdit().setSelection(3);
        editor.findViewById(R.id.addTn_btn_voice_input).performClick();
        ShadowActivity.IntentForResult listen = shadowOf(editor).getNextStartedActivityForResult();
        // The editor marks that it has sent the user to another app while waiting for the
        // recognizer.
        assertTrue(editor.launchingExternal);
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("Fresh", "fresh")));
        shadowOf(editor).receiveResult(listen.intent, Activity.RESULT_OK, result);
        idle();
        assertEquals("buy fresh milk", bodyEdit().getText().toString());
        // The cursor ends after the inserted word: 3 plus " fresh" (6 chars) gives 9.
        assertEquals(9, bodyEdit().getSelectionEnd());
        backToHome();
        assertEquals("buy fresh milk", ((NoteDetail) home.displayedItems.get(firstUnpinned())).content);
    }

    /** Waits for the share thread and returns the chooser it started. */
    private Intent awaitChooser() throws InterruptedException {
        // The PDF is built off the main thread. This polls up to 200 times at 50 ms, about ten
        // seconds, idling the looper each time so work posted back runs. Each
        // getNextStartedActivity call takes one intent, so non-chooser starts are skipped.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            idle();
            Intent next = shadowOf(editor).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                return next;
            }
        }
        throw new AssertionError("no share sheet");
    }

    @Test
    @Config(shadows = PdfShadows.Pdf.class)
    public void shareAsPdf() throws Exception {
        createNote("Recipe", "flour, water, salt");
        openCard(firstUnpinned());
        option(R.id.note_popup_share_action).performClick();
        Intent chooser = awaitChooser();

        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.brimemex.keepnote", uri.getAuthority());
        File file = new File(editor.getCacheDir(), "files/shared_note.pdf");
        // Sizes match, so the shared uri opens the cached PDF file.
        assertEquals(file.length(), editor.getContentResolver().openFileDescriptor(uri, "r").getStatSize());
        String pdf = pdf(file);
        assertEquals(1, pageCount(pdf));
        assertEquals("Recipe flour, water, salt", shownText(pdf));
    }

    @Test
    @Config(shadows = PdfShadows.Pdf.class)
    public void aLongBodyIsSharedOverSeveralPagesWithNoWordLost() throws Exception {
        StringBuilder body = new StringBuilder();
        // Paragraphs of twelve words, then a list of one word a line.
        for (int i = 1; i <= 700; i++) {
            // After every twelfth word there is a newline; words above 500 each get their own
            // line. trim then drops the final newline.
            body.append("word").append(i).append(i % 12 == 0 || i > 500 ? "\n" : " ");
        }
        createNote("Long", body.toString().trim());
        openCard(firstUnpinned());
        option(R.id.note_popup_share_action).performClick();
        awaitChooser();

        String pdf = pdf(new File(editor.getCacheDir(), "files/shared_note.pdf"));
        assertTrue(pageCount(pdf) >= 3);
        // shownText joins lines with single spaces, so equality with the flattened body means no
        // word was lost, doubled or reordered across page breaks.
        assertEquals("Long " + body.toString().trim().replaceAll("\\s+", " "), shownText(pdf));
    }

    @Test
    @Config(shadows = PdfShadows.Pdf.class)
    public void aBodyOfOneWordLongerThanAPageIsSharedWhole() throws Exception {
        StringBuilder link = new StringBuilder("https://example.com/");
        // Grows by ten chars at a time from a 20-char start, so it ends at exactly 8000 chars with
        // no space in it.
        while (link.length() < 8000) {
            link.append("abcdefghij");
        }
        createNote("Link", link.toString());
        openCard(firstUnpinned());
        option(R.id.note_popup_share_action).performClick();
        awaitChooser();

        String pdf = pdf(new File(editor.getCacheDir(), "files/shared_note.pdf"));
        assertTrue(pageCount(pdf) >= 2);
        // The word is wrapped over lines, which shownText joins with spaces.
        assertEquals("Link" + link, shownText(pdf).replace(" ", ""));
    }

    @Test
    @Config(shadows = {PdfShadows.Pdf.class, PdfShadows.Printer.class})
    public void printHandsTheNoteToThePrintManager() throws Exception {
        createNote("Letter", "Dear friend");
        openCard(firstUnpinned());
        option(R.id.note_popup_print_action).performClick();
        idle();
        // The print job is named after the app, as the Printer shadow saw it.
        assertEquals(editor.getString(R.string.app_name) + " Document", PdfShadows.Printer.jobName);
        PrintDocumentAdapter adapter = PdfShadows.Printer.adapter;
        assertTrue(adapter instanceof AddTextNoteActivity.PrintAdapter);

        // What the print system does with the adapter for an A4 page.
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // An array lets the anonymous callback hand the info back. The assert right after expects
        // onLayout to call back before returning.
        final PrintDocumentInfo[] laidOut = new PrintDocumentInfo[1];
        adapter.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                laidOut[0] = info;
            }
        }, null);
        assertNotNull(laidOut[0]);
        // A real temp file stands in for the print system's output, opened read-write so the
        // adapter can write into it.
        File out = File.createTempFile("print", ".pdf");
        final PageRange[][] written = new PageRange[1][];
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE);
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
            @Override
            public void onWriteFinished(PageRange[] pages) {
                written[0] = pages;
            }
        });
        // onWrite must also call back before returning, with the pages it wrote.
        assertNotNull(written[0]);
        String pdf = pdf(out);
        assertEquals(1, pageCount(pdf));
        // The printed page holds the title and body, as the shared PDF does.
        assertEquals("Letter Dear friend", shownText(pdf));
    }
}

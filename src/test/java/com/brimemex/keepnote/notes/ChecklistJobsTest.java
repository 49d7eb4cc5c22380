/*
 * Robolectric tests that drive the checklist editor end to end: a test opens it from the home
 * screen's add button, a checklist card or search, acts on it, closes it, then checks the
 * database, the home card and the toasts. Shared helpers keep the current home, editor and editor
 * controller in fields, so calls must follow the order startHome, followToEditor, then row or
 * title helpers, then back. Rows are found by adapter position after a forced layout. PdfShadows
 * collects drawn text and captures the print adapter, so share and print output can be checked
 * without a real printer.
 */
package com.brimemex.keepnote.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;
import com.brimemex.keepnote.TestNotes;
import com.brimemex.keepnote.search.ActivitySearch;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.checklist.view.ChecklistViewHolder;
import app.db.NoteDatabase;
import app.note.model.ItemRecord;
import app.note.model.NoteRecord;
import app.ui.checklist.CheckboxViewHolder;

/**
 * Checklists: each job from home's FAB or a checklist card, through the editor, back to
 * home and into the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PdfShadows.Pdf.class, PdfShadows.Printer.class})
public class ChecklistJobsTest {
    // Application context, used for the database and for writing shared preferences before an
    // activity reads them.
    private Context context;
    private NoteDatabase db;
    private HomeActivity home;
    // The start request home or search made for the editor; back() returns the editor's result
    // against this same intent so the caller sees it as that request's answer.
    private ShadowActivity.IntentForResult opened;
    // Kept so tests can drive the editor through pause, stop, restart or destroy and run whatever
    // the activity does at those points.
    private ActivityController<AddChecklistNoteActivity> controller;
    private AddChecklistNoteActivity editor;

    @Before
    public void setUp() {
        // Each test opens its own NoteDatabase helper on the Robolectric application, so rows
        // seeded here are the ones the activities read.
        context = RuntimeEnvironment.getApplication();
        db = new NoteDatabase(context);
        // PdfShadows keeps static state; clearing the drawn text and the captured adapter stops
        // one test's share or print output from leaking into the next test's assertions.
        PdfShadows.Pdf.drawn.clear();
        PdfShadows.Printer.adapter = null;
    }

    // ---- shared steps ----

    private static void idle() {
        // Runs every task queued on the main looper, so posted adapter updates, toasts and
        // activity results take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(RecyclerView list) {
        // Robolectric does not lay views out on its own; measuring and laying out at a fixed
        // 1080x1920 makes the RecyclerView bind holders, and findViewHolderForAdapterPosition
        // returns null for any position not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    // Each item's first character is a flag and the rest is its text: "+milk" is stored done,
    // "-milk" not done. An empty string would throw at substring(1).
    private long seed(String title, String... items) {
        ContentValues row = TestNotes.checklist(title, "01-02-2024 10:00");
        row.put("checklistPassword", "");
        long id = TestNotes.insert("CHECK_LIST", row);
        for (String item : items) {
            // Items are inserted in argument order, and dbItems reads them back in the same
            // "+"/"-" form for direct comparison.
            db.insertChecklistNote(id, item.substring(1), item.charAt(0) == '+');
        }
        return id;
    }

    private void startHome() {
        // setup() takes home through create, start and resume, so its list is loaded from the
        // seeded rows.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    /** Starts the editor the last click on home asked for; a first-time user taps the guide away. */
    private void followToEditor(int requestCode) {
        idle();
        // Takes the next start request home made and checks its request code, so a click that
        // opened nothing or something else fails here.
        opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(requestCode, opened.requestCode);
        // The editor is built from the intent home actually sent, so the extras it reads are the
        // real ones.
        controller = Robolectric.buildActivity(AddChecklistNoteActivity.class, opened.intent).setup();
        editor = controller.get();
        idle();
        // The guide covers the editor only on some runs; clicking it away when visible lets the
        // same steps work in both cases.
        if (editor.imgChecklistGuide.getVisibility() == View.VISIBLE) {
            editor.imgChecklistGuide.performClick();
        }
        layout(editor.mRecyclerView);
    }

    private void openNewFromFab() {
        startHome();
        home.findViewById(R.id.fab_btn_add_checklist).performClick();
        followToEditor(111);
    }

    // Returns the first laid-out checklist card whose title matches, or null when none matches or
    // the card lies below the 1920-pixel layout.
    private ChecklistViewHolder card(String title) {
        RecyclerView list = home.mRcUserNotes;
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder instanceof ChecklistViewHolder
                    && title.equals(((ChecklistViewHolder) holder).titleView.getText().toString())) {
                return (ChecklistViewHolder) holder;
            }
        }
        return null;
    }

    private void openCard(String title) {
        startHome();
        card(title).itemView.performClick();
        followToEditor(111);
    }

    /** Presses the editor's back button and hands its result to home. */
    private Intent back() {
        editor.btnBack.performClick();
        idle();
        // Fails when back left the editor open, for example while a dialog is shown.
        assertTrue(editor.isFinishing());
        controller.pause().stop().destroy();
        Intent data = shadowOf(editor).getResultIntent();
        // Home gets the editor's result code and data as if the request it made had finished, and
        // refreshes its list from them.
        shadowOf(home).receiveResult(opened.intent, shadowOf(editor).getResultCode(), data);
        idle();
        return data;
    }

    private EditText titleEdit() {
        layout(editor.mRecyclerView);
        // Position 1 of the editor's list holds the title field; item rows start at position 2.
        return editor.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ed_note_title);
    }

    private CheckboxViewHolder row(int position) {
        layout(editor.mRecyclerView);
        // Item rows start at position 2: in a checklist seeded with two items, row(2) is the first
        // and row(3) the second.
        return (CheckboxViewHolder) editor.mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    private void clickFooter() {
        RecyclerView list = editor.mRecyclerView;
        layout(list);
        // The footer that adds an item is taken to be the second-to-last entry of itemList;
        // clicking it adds a row just before it.
        list.findViewHolderForAdapterPosition(editor.itemList.size() - 2).itemView.performClick();
        idle();
    }

    private static void tap(View view) {
        // Sends a real down and up touch pair at (5,5) instead of performClick, so listeners on
        // touch events see the gesture; both events are recycled once dispatched.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    private View optionsPopup() {
        editor.mBtnNoteOption.performClick();
        // The options button opens a PopupWindow; the application shadow gives the most recent
        // one, whose content holds the action views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    // Reads the item texts a home card displays, in display order, from the children of its
    // checkbox group.
    private List<String> cardItems(ChecklistViewHolder card) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < card.checkboxGroup.getChildCount(); i++) {
            texts.add(((TextView) card.checkboxGroup.getChildAt(i)
                    .findViewById(R.id.home_chl_checkbox_content)).getText().toString());
        }
        return texts;
    }

    private List<String> dbItems(long id) {
        List<String> texts = new ArrayList<>();
        for (ItemRecord r : db.getChecklistNotes(id)) {
            // Writes each item back in the seed format, "+" for done and "-" for not done, so a
            // seed list and a database list can be compared directly.
            texts.add((r.done ? "+" : "-") + r.text);
        }
        return texts;
    }

    private String column(long id, String column) {
        // The id is a bound argument; the column name is joined into the SQL text as given.
        try (Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT " + column + " FROM CHECK_LIST WHERE id=?", new String[]{String.valueOf(id)})) {
            // Returns null when no row has this id, which the delete tests use to prove a
            // checklist is gone.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Taps the voice button and has the recognizer hear the phrase. */
    private void speak(String phrase) {
        // A ResolveInfo for the speech recognition intent makes the package manager report a
        // recognizer, so the editor starts one instead of finding none.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "test.recognizer";
        info.activityInfo.name = "test.recognizer.Listen";
        shadowOf(editor.getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
        editor.findViewById(R.id.addCln_btn_voice_input).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        // Fails unless the voice button started an activity for result with request code 914.
        assertEquals(914, asked.requestCode);
        // Hands back RESULT_OK with a one-entry EXTRA_RESULTS list, as a recognizer that heard
        // exactly this phrase would.
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrase))));
        idle();
    }

    private String toast(int resId) {
        // Strings come from the editor's localized context, so they match the language its toasts
        // are written in.
        return editor.getLocalizedContext().getString(resId);
    }

    // ---- jobs ----

    @Test
    public void createFromTheFabSavesTitleAndItemsInOrderAndHomeShowsTheCard() {
        openNewFromFab();
        titleEdit().setText("Groceries");
        // The footer click adds an empty row at position 2; IME done on a row moves input to a new
        // row below it, so milk, eggs and bread fill rows 2, 3 and 4.
        clickFooter();
        row(2).contentEdit.setText("milk");
        row(2).contentEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        row(3).contentEdit.setText("eggs");
        row(3).contentEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        row(4).contentEdit.setText("bread");

        Intent result = back();

        // A new checklist's result is expected to carry NOTE_ACTION 1 and the inserted row's id in
        // NOTE_ID.
        assertEquals(1, result.getIntExtra("NOTE_ACTION", -1));
        long id = result.getLongExtra("NOTE_ID", -1);
        assertEquals("Groceries", column(id, "checklistName"));
        assertEquals(Arrays.asList("-milk", "-eggs", "-bread"), dbItems(id));
        assertEquals(Arrays.asList("milk", "eggs", "bread"), cardItems(card("Groceries")));
        // No item is ticked, so the card shows 0 of 3 done as "0%".
        assertEquals("0%", card("Groceries").percentageView.getText().toString());
    }

    @Test
    public void anEmptyChecklistIsDiscardedWithItsMessage() {
        openNewFromFab();
        back();

        // Closing a new checklist with no title and no items returns RESULT_CANCELED, shows the
        // discard message and inserts no row.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertEquals(toast(R.string.discard_empty_checklist_message), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getReadableDatabase().rawQuery("SELECT id FROM CHECK_LIST", null).getCount());
    }

    @Test
    public void tickingAnItemStrikesItThroughSavesItAndHomeShowsThePercentage() {
        long id = seed("Trip", "-tickets", "-passport");
        openCard("Trip");

        // Row 2 is "tickets"; the tick is made by touch, not performClick.
        tap(row(2).checkBox);

        assertTrue(row(2).checkBox.isChecked());
        assertTrue((row(2).contentEdit.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        back();
        assertEquals(Arrays.asList("+tickets", "-passport"), dbItems(id));
        // One of two items done: 1/2 gives "50%" on the card.
        assertEquals("50%", card("Trip").percentageView.getText().toString());
    }

    @Test
    public void deletingAnItemRemovesItFromTheEditorTheDatabaseAndTheCard() {
        long id = seed("Trip", "-tickets", "-passport", "-hat");
        openCard("Trip");

        // Rows 2, 3 and 4 hold tickets, passport and hat; deleting row 3 removes passport.
        row(3).deleteButton.performClick();
        idle();

        // The deletion is already in the database before back, and hat moves up into row 3.
        assertEquals(Arrays.asList("-tickets", "-hat"), dbItems(id));
        assertEquals("hat", row(3).contentEdit.getText().toString());
        back();
        assertEquals(Arrays.asList("tickets", "hat"), cardItems(card("Trip")));
    }

    @Test
    public void undoTakesBackTheLastAddedItemAndRedoBringsItBack() {
        long id = seed("Trip", "-tickets");
        openCard("Trip");
        // After the seeded row 2 (tickets), each footer click adds one row: socks at 3, then hat
        // at 4.
        clickFooter();
        row(3).contentEdit.setText("socks");
        clickFooter();
        row(4).contentEdit.setText("hat");

        // One undo takes back only the last added item; redo brings hat back into row 4 with its
        // text.
        editor.mBtnUndo.performClick();
        assertEquals(Arrays.asList("tickets", "socks"), texts(editor.checkboxList));
        editor.mBtnRedo.performClick();
        assertEquals(Arrays.asList("tickets", "socks", "hat"), texts(editor.checkboxList));
        assertEquals("hat", row(4).contentEdit.getText().toString());
        back();
        assertEquals(Arrays.asList("-tickets", "-socks", "-hat"), dbItems(id));
    }

    // Plain texts of the editor's in-memory items, without the done flag.
    private static List<String> texts(List<ItemRecord> items) {
        List<String> texts = new ArrayList<>();
        for (ItemRecord r : items) {
            texts.add(r.text);
        }
        return texts;
    }

    @Test
    public void pinningFromTheEditorSavesItAndHomeMovesTheCardUnderPinned() {
        long id = seed("Trip", "-tickets");
        openCard("Trip");

        // Pinning shows its toast at once, before anything is saved.
        editor.btnPinNote.performClick();

        assertEquals(toast(R.string.checklist_pinned_alert), ShadowToast.getTextOfLatestToast());
        back();
        assertEquals("1", column(id, "checklistPinState"));
        // After the result, the card is expected at index 1 of home's displayed items, with one
        // entry ahead of it.
        assertEquals(1, home.displayedItems.indexOf(findRecord(id)));
    }

    // Returns the displayed NoteRecord with this id, or null when home no longer lists the
    // checklist.
    private Object findRecord(long id) {
        for (Object item : home.displayedItems) {
            if (item instanceof NoteRecord && ((NoteRecord) item).id == id) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void archivingFromTheOptionsMenuSavesItAndHomeDropsTheCard() {
        long id = seed("Trip", "-tickets");
        openCard("Trip");

        optionsPopup().findViewById(R.id.note_popup_archive_action).performClick();

        assertEquals(toast(R.string.note_archived_notify), ShadowToast.getTextOfLatestToast());
        Intent result = back();
        // An archive from the editor is expected to set NOTE_ACHIEVE_FLAG to 4 in the result.
        assertEquals(4, result.getIntExtra("NOTE_ACHIEVE_FLAG", -1));
        assertEquals("1", column(id, "checklistIsAchieved"));
        assertNull(findRecord(id));
    }

    @Test
    public void deletingAfterConfirmRemovesTheChecklistEverywhere() {
        long id = seed("Trip", "-tickets");
        openCard("Trip");

        // Delete first asks in an AlertDialog; only its positive button goes on with the delete.
        optionsPopup().findViewById(R.id.note_popup_delete_action).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(toast(R.string.remove_checklist_success), ShadowToast.getTextOfLatestToast());
        // The editor finishes itself after the delete, so back() is not used: the lifecycle and
        // result are driven here directly.
        assertTrue(editor.isFinishing());
        controller.pause().stop().destroy();
        Intent result = shadowOf(editor).getResultIntent();
        // A deleted checklist's result is expected to carry NOTE_ACTION 3.
        assertEquals(3, result.getIntExtra("NOTE_ACTION", -1));
        shadowOf(home).receiveResult(opened.intent, shadowOf(editor).getResultCode(), result);
        idle();
        assertNull(column(id, "id"));
        // Both the checklist row and its items are gone, and home no longer lists it.
        assertEquals(0, db.getChecklistNotes(id).size());
        assertNull(findRecord(id));
    }

    @Test
    public void pickingAColourTintsTheEditorSavesItAndTintsTheCard() {
        long id = seed("Trip", "-tickets");
        openCard("Trip");

        // Swatch 3 of the picker is expected to give "#fff3b0": it tints the editor's action bar,
        // is stored as that string, and tints the card.
        pickColour(3);

        assertEquals(Color.parseColor("#fff3b0"),
                ((ColorDrawable) editor.findViewById(R.id.addCln_layout_actionBar)
                        .getBackground()).getColor());
        back();
        assertEquals("#fff3b0", column(id, "checklistColorBg"));
        assertEquals(Color.parseColor("#fff3b0"),
                ((ColorDrawable) card("Trip").itemView
                        .findViewById(R.id.home_chl_brief_container).getBackground()).getColor());
    }

    @Test
    public void aSpokenPhraseBecomesANewItem() {
        long id = seed("Trip", "-tickets");
        openCard("Trip");

        // The spoken phrase becomes a new row after the last item, so with one seeded item it
        // appears at row 3.
        speak("sun cream");

        assertEquals("sun cream", row(3).contentEdit.getText().toString());
        back();
        assertEquals(Arrays.asList("-tickets", "-sun cream"), dbItems(id));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharingWritesAPdfOfTheItemsAndOffersItToOtherApps() throws Exception {
        seed("Trip", "-tickets", "+passport");
        openCard("Trip");

        optionsPopup().findViewById(R.id.note_popup_share_action).performClick();
        Intent chooser = null;
        // Sharing finishes asynchronously, so this polls for up to 500 rounds of 20 ms, idling the
        // looper each time. getNextStartedActivity consumes each intent, so starts that are not
        // the chooser are skipped; if none comes, the test fails.
        for (int i = 0; i < 500 && (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction())); i++) {
            Thread.sleep(20);
            idle();
            chooser = shadowOf(editor).getNextStartedActivity();
        }

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, which must be a PDF offered through a content
        // URI with the app's authority.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.brimemex.keepnote", uri.getAuthority());
        // The shared file is expected at cache/files/shared_note.pdf.
        File pdf = new File(new File(editor.getCacheDir(), "files"), "shared_note.pdf");
        assertEquals(1, PdfShadows.pageCount(PdfShadows.pdf(pdf)));
        // The drawn text is the title, then one line per item: an undone item is prefixed "[__]"
        // and two spaces, a done item the checkbox_done string and three spaces.
        assertEquals(Arrays.asList("Trip", "[__]  tickets",
                toast(R.string.checkbox_done) + "   passport"), PdfShadows.Pdf.drawn);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void printingHandsAnAdapterThatLaysTheChecklistOutOnA4() throws Exception {
        seed("Trip", "-tickets", "+passport");
        openCard("Trip");

        optionsPopup().findViewById(R.id.note_popup_print_action).performClick();

        // The print action hands an adapter to the print service; the Printer shadow keeps it so
        // print() can run it.
        assertNotNull(PdfShadows.Printer.adapter);
        File out = print(PrintAttributes.MediaSize.ISO_A4);
        assertEquals(1, PdfShadows.pageCount(PdfShadows.pdf(out)));
        assertEquals(Arrays.asList("Trip", "[__]  tickets",
                toast(R.string.checkbox_done) + "   passport"), PdfShadows.Pdf.drawn);
    }

    // ---- rules ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongChecklistRunsOnToFurtherPagesWithEveryItemDrawnOnceInOrder() throws Exception {
        // Sixty undone items make the list far longer than one A6 page.
        String[] items = new String[60];
        List<String> expected = new ArrayList<>(Arrays.asList("Packing"));
        for (int i = 0; i < items.length; i++) {
            items[i] = "-item " + i;
            expected.add("[__]  item " + i);
        }
        seed("Packing", items);
        openCard("Packing");
        optionsPopup().findViewById(R.id.note_popup_print_action).performClick();

        String written = PdfShadows.pdf(print(PrintAttributes.MediaSize.ISO_A6));

        // More than one page must be written, and the drawn list must equal the expected one
        // exactly, so an item lost or drawn twice at a page break fails the test.
        assertTrue(PdfShadows.pageCount(written) > 1);
        assertEquals(expected, PdfShadows.Pdf.drawn);
        // A size the app does not know is told, and still printed.
        assertTrue(print(PrintAttributes.MediaSize.NA_LETTER).length() > 0);
        assertEquals(toast(R.string.notify_page_size_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void archivingAPinnedChecklistUnpinsIt() {
        long id = seed("Trip", "-tickets");
        // The checklist is pinned directly in the database before the editor opens it.
        db.getWritableDatabase().execSQL("UPDATE CHECK_LIST SET checklistPinState=1 WHERE id=?", new Object[]{id});
        openCard("Trip");

        optionsPopup().findViewById(R.id.note_popup_archive_action).performClick();

        // Archiving a pinned checklist shows its own message and stores pin state 0 with the
        // archived flag 1.
        assertEquals(toast(R.string.checklist_achieve_and_unpinned), ShadowToast.getTextOfLatestToast());
        back();
        assertEquals("0", column(id, "checklistPinState"));
        assertEquals("1", column(id, "checklistIsAchieved"));
        assertNull(findRecord(id));
    }

    @Test
    public void theCardPercentageCountsEveryDoneItemNotOnlyTheOnesShown() {
        // Two of six items are done: 2/6 is 33.3…, shown as "33%", counting every item whether or
        // not the card lists it.
        seed("Week", "-mon", "-tue", "-wed", "-thu", "+fri", "+sat");
        startHome();

        assertEquals("33%", card("Week").percentageView.getText().toString());
    }

    @Test
    public void aDraggedRowIsSavedOnBackAndTheCardShowsTheNewOrder() {
        long id = seed("Shop", "-milk", "-eggs", "-bread");
        openCard("Shop");
        RecyclerView list = editor.mRecyclerView;
        View handle = row(2).dragHandle;
        // Starts at the centre of row 2's drag handle and adds each ancestor's left and top up to
        // the list, giving a point in the list's own coordinates for the touch events.
        float x = handle.getWidth() / 2f, y = handle.getHeight() / 2f;
        for (View v = handle; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        float rowHeight = row(2).itemView.getHeight();
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Six moves of a quarter row each carry the touch 1.5 rows down, with a layout after each
        // so the list can move the row as it goes.
        for (int step = 1; step <= 6; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE,
                    x, y + rowHeight * step / 4f, 0));
            layout(list);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y + rowHeight * 1.5f, 0));
        idle();

        // milk is dropped below eggs; bread stays last.
        assertEquals(Arrays.asList("eggs", "milk", "bread"), texts(editor.checkboxList));
        back();
        // After back, an order is stored for the checklist, and home's card lists items in that
        // order.
        assertNotNull(db.getCheckboxIdsSorted(id));
        assertEquals(Arrays.asList("eggs", "milk", "bread"), cardItems(card("Shop")));
    }

    /** A stored order puts its items first, in its order; items it leaves out follow in database order. */
    @Test
    public void theStoredOrderIsAppliedWhenTheChecklistOpens() {
        long id = seed("Shop", "-milk", "-eggs", "-bread");
        List<ItemRecord> items = db.getChecklistNotes(id);
        ContentValues order = new ContentValues();
        order.put("checklistId", id);
        // The stored order lists bread's id then milk's; eggs is not in it.
        order.put("checkboxIdsSorted", "[" + items.get(2).id + "," + items.get(0).id + "]");
        db.getWritableDatabase().insertOrThrow("CHECKBOX_ID_SORTED", null, order);

        openCard("Shop");

        // bread and milk come first in stored order, then eggs, which the order left out, in
        // database order.
        assertEquals(Arrays.asList("bread", "milk", "eggs"), texts(editor.checkboxList));
    }

    @Test
    public void itemsAddedAfterAnEarlierSaveAreSavedOnceEach() {
        // A new checklist saved when the screen goes off, then given one more item.
        openNewFromFab();
        titleEdit().setText("Groceries");
        clickFooter();
        row(2).contentEdit.setText("milk");
        // Cycling through pause, stop, restart, start and resume saves the new checklist while the
        // editor stays open.
        controller.pause().stop().restart().start().resume();
        idle();
        clickFooter();
        row(3).contentEdit.setText("eggs");
        // eggs is added after that save; back must add it and must not insert milk a second time.
        long created = back().getLongExtra("NOTE_ID", -1);
        assertEquals(Arrays.asList("-milk", "-eggs"), dbItems(created));
        assertEquals(Arrays.asList("milk", "eggs"), cardItems(card("Groceries")));

        // A saved checklist given two items, saved when the screen goes off, the last one undone
        // (which deletes its row at once) and redone, then closed.
        long id = seed("Trip", "-tickets");
        openCard("Trip");
        clickFooter();
        row(3).contentEdit.setText("socks");
        clickFooter();
        row(4).contentEdit.setText("hat");
        controller.pause().stop().restart().start().resume();
        idle();
        editor.mBtnUndo.performClick();
        // After the pause-cycle save, undoing hat removes its database row straight away, leaving
        // tickets and socks.
        assertEquals(Arrays.asList("-tickets", "-socks"), dbItems(id));
        editor.mBtnRedo.performClick();
        back();
        // Redo and back bring hat back exactly once.
        assertEquals(Arrays.asList("-tickets", "-socks", "-hat"), dbItems(id));
    }

    @Test
    public void enterOnAHardwareKeyboardInTheTitleAddsOneItem() {
        seed("Trip", "-tickets");
        openCard("Trip");

        // A full Enter key press, down then up, in the title field.
        titleEdit().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        titleEdit().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        // Exactly one new empty item, so down and up together add a single row.
        assertEquals(Arrays.asList("tickets", ""), texts(editor.checkboxList));
    }

    /** Opened from search, and again from the card search puts back, a pinned archived checklist keeps both states. */
    @Test
    public void aChecklistEditedFromSearchKeepsItsPinAndArchive() {
        long id = seed("Trip", "-tickets");
        db.getWritableDatabase().execSQL("UPDATE CHECK_LIST SET checklistPinState=1, checklistIsAchieved=1 WHERE id=?", new Object[]{id});
        // Hiding the guide up front lets the editor be used without followToEditor, which would
        // otherwise tap it away.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("SHOULD_HIDE_GUIDE_NOTE", true).commit();
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, new Intent(context, ActivitySearch.class)).setup().get();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("Trip", false);
        idle();

        // Each pass opens the first search result, renames the checklist and returns the result to
        // search; the second pass opens the entry search shows after the first result.
        for (String title : new String[]{"Trip 2", "Trip 3"}) {
            layout(search.rcFilteredNote);
            search.rcFilteredNote.findViewHolderForAdapterPosition(0).itemView.performClick();
            opened = shadowOf(search).getNextStartedActivityForResult();
            controller = Robolectric.buildActivity(AddChecklistNoteActivity.class, opened.intent).setup();
            editor = controller.get();
            idle();
            titleEdit().setText(title);
            editor.btnBack.performClick();
            idle();
            controller.pause().stop().destroy();
            shadowOf(search).receiveResult(opened.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
            idle();
        }

        // The last title is saved, and the pin and archive flags set in the database stay 1 after
        // both edits.
        assertEquals("Trip 3", column(id, "checklistName"));
        assertEquals("1", column(id, "checklistPinState"));
        assertEquals("1", column(id, "checklistIsAchieved"));
    }

    @Test
    public void deletingARowAboveAnAddedOneKeepsTheAddedOneUndoable() {
        seed("Trip", "-tickets", "-passport");
        openCard("Trip");
        clickFooter();
        // Rows 2 and 3 hold tickets and passport; the footer adds socks at row 4.
        row(4).contentEdit.setText("socks");

        row(3).deleteButton.performClick();
        // passport is deleted, moving socks up a row; the undo still takes back adding socks,
        // leaving only tickets.
        editor.mBtnUndo.performClick();

        assertEquals(Arrays.asList("tickets"), texts(editor.checkboxList));
        editor.mBtnRedo.performClick();
        assertEquals(Arrays.asList("tickets", "socks"), texts(editor.checkboxList));
    }

    @Test
    public void editingOnlyTheTitleOfASavedChecklistIsSavedTypedOrSpoken() {
        long id = seed("Trip", "-tickets");
        openCard("Trip");
        titleEdit().setText("Summer trip");
        Intent result = back();
        // A title-only edit of a saved checklist is expected to return NOTE_ACTION 2, and the card
        // shows the new title.
        assertEquals(2, result.getIntExtra("NOTE_ACTION", -1));
        assertEquals("Summer trip", column(id, "checklistName"));
        assertNotNull(card("Summer trip"));

        openCard("Summer trip");
        // With the cursor at the end of the focused title, the spoken text is added to the title
        // with a space between, not added as an item.
        titleEdit().requestFocus();
        titleEdit().setSelection(titleEdit().length());
        speak("2024");
        assertEquals("Summer trip 2024", titleEdit().getText().toString());
        back();
        assertEquals("Summer trip 2024", column(id, "checklistName"));
    }

    @Test
    public void theColourIsSavedByItsNameInDarkModeAndAfterAnEarlierSave() {
        startHome();
        // Dark mode is switched on after home starts but before the editor opens, so only the
        // editor sees it.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("USER_DARK_MODE", true).commit();
        home.findViewById(R.id.fab_btn_add_checklist).performClick();
        followToEditor(111);
        clickFooter();
        row(2).contentEdit.setText("milk");
        pickColour(3);
        controller.pause().stop().restart().start().resume();
        idle();
        // The pause cycle saves the new checklist and gives it an id; the stored colour is the
        // same "#fff3b0" as in light mode.
        assertEquals("#fff3b0", column(editor.noteId, "checklistColorBg"));

        pickColour(5);
        long id = back().getLongExtra("NOTE_ID", -1);

        // A colour picked after that earlier save replaces it: swatch 5 is stored as "#edf6b8".
        assertEquals("#edf6b8", column(id, "checklistColorBg"));
    }

    private void pickColour(int swatch) {
        editor.findViewById(R.id.addCln_layout_btn_show_color_dialog).performClick();
        // The colour button opens a popup holding the swatch list, which must be laid out before
        // its holders exist.
        RecyclerView swatches = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rc_color_picker);
        layout(swatches);
        swatches.findViewHolderForAdapterPosition(swatch).itemView.performClick();
    }

    @Test
    public void anEmptyChecklistThatIsPinnedOrWasSavedIsDeletedOnlyAfterAsking() {
        // An empty but pinned new checklist asks first.
        openNewFromFab();
        // Pinning a new empty checklist makes back ask instead of closing, so the editor stays
        // open with a dialog showing.
        editor.btnPinNote.performClick();
        editor.btnBack.performClick();
        assertFalse(editor.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A saved checklist emptied by the user asks, then is deleted.
        long id = seed("Trip", "-tickets");
        openCard("Trip");
        // Clearing the title and deleting the only item empties the saved checklist; back asks,
        // and the positive button deletes it with NOTE_ACTION 3.
        titleEdit().setText("");
        row(2).deleteButton.performClick();
        editor.btnBack.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertEquals(3, shadowOf(editor).getResultIntent().getIntExtra("NOTE_ACTION", -1));
        assertNull(column(id, "id"));
    }

    /** Lays the document out and writes it as the print spooler does; returns the written file. */
    private File print(PrintAttributes.MediaSize size) throws Exception {
        // The adapter gets an explicit media size, a 300 dpi resolution and no margins.
        PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(size)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // A two-slot array records the layout and write callbacks; anonymous classes can only
        // capture effectively final locals, so an array is used.
        boolean[] done = new boolean[2];
        // Layout runs with no earlier attributes and a null extras bundle.
        PdfShadows.Printer.adapter.onLayout(null, attributes, new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                        done[0] = true;
                    }
                }, null);
        File out = File.createTempFile("print", ".pdf");
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE);
        // All pages are written to a temp file through a read-write descriptor.
        PdfShadows.Printer.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        done[1] = true;
                    }
                });
        // Both flags must be set when the calls return, so the adapter has to finish layout and
        // writing synchronously or the test fails.
        assertTrue(done[0] && done[1]);
        return out;
    }
}

/*
 * Robolectric tests that lock and unlock text notes and checklists from the editors' options
 * popup, and check that home and search ask for the password before a locked note opens. Rows go
 * straight into the app database through TestNotes, and screens are built with Robolectric. Every
 * click is followed by idling the main looper, so posted work, dialogs and toasts have settled
 * before anything is asserted. Dialogs are found through ShadowDialog.getLatestDialog, so when a
 * tap opens no dialog the helpers return the earlier one; the tests compare against it to prove
 * that no dialog appeared. Stored passwords are read back with raw SQL.
 */
package com.brimemex.keepnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.brimemex.keepnote.notes.AddTextNoteActivity;
import com.brimemex.keepnote.search.ActivitySearch;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.db.NoteDatabase;
import app.note.model.NoteDetail;
import app.note.model.NoteRecord;

/** Lock, unlock and open locked notes through the editors, home and search. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {

    /**
     * A second helper on the same application database the activities use, for seeding checklist
     * items and reading stored passwords.
     */
    private NoteDatabase db;

    @Before
    public void setUp() {
        // A new helper per test; the application and its data directory are created anew for every
        // test, so no rows carry over between tests.
        db = new NoteDatabase(RuntimeEnvironment.getApplication());
        // The editors' guide has been seen, so back leaves them at once.
        RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0)
                .edit().putBoolean("SHOULD_HIDE_GUIDE_NOTE", true).commit();
    }

    /**
     * Inserts a default text note with the given password in tnPassword; an empty string is the
     * unlocked state, which is what the unlock test reads back after removal.
     */
    private long insertTextNote(String title, String password) {
        ContentValues note = TestNotes.textNote(title, "body of " + title, "01-02-2026 10:00");
        note.put("tnPassword", password);
        return TestNotes.insert("TEXT_NOTE", note);
    }

    /**
     * Same for a checklist row, with the password in checklistPassword; its items are added
     * separately through db.insertChecklistNote.
     */
    private long insertChecklist(String title, String password) {
        ContentValues list = TestNotes.checklist(title, "01-02-2026 10:00");
        list.put("checklistPassword", password);
        return TestNotes.insert("CHECK_LIST", list);
    }

    /**
     * Reads one column of the row with that id, with the id bound as a query argument; returns
     * null when no row has that id, so a missing row fails the equality checks instead of
     * throwing.
     */
    private String storedPassword(String table, String column, long id) {
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT " + column + " FROM " + table + " WHERE id=?",
                new String[]{String.valueOf(id)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; the
        // idle that follows runs work posted during start-up before the test touches any view.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every task that is due now on the paused main looper; without it, clicks that post
        // their work would leave dialogs and toasts unchanged when they are asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the editor's options button and returns the popup's view. */
    private static View options(Activity editor, int menuButton) {
        editor.findViewById(menuButton).performClick();
        // The application shadow records the latest PopupWindow shown anywhere; the assertion
        // fails if the button opened no popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /**
     * Reads the label of the popup's lock item, which switches between the lock and unlock strings
     * with the note's state; the popup it opens is left showing.
     */
    private static String lockTitle(Activity editor, int menuButton) {
        View popup = options(editor, menuButton);
        return ((TextView) popup.findViewById(R.id.note_popup_password_title)).getText().toString();
    }

    /** Taps the popup's lock item and returns the dialog it opens (or the latest one). */
    private static Dialog tapLockItem(Activity editor, int menuButton) {
        // Opens a new popup and taps its lock item. On a locked note the item removes the password
        // without a dialog, so the dialog returned is then just the one shown last.
        options(editor, menuButton).findViewById(R.id.note_popup_password_action).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sets the text of the EditText inside the TextInputLayout, which is the field the dialog's
     * buttons read.
     */
    private static void type(Dialog dialog, int input, String text) {
        ((TextInputLayout) dialog.findViewById(input)).getEditText().setText(text);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Fills both fields of the set-password dialog and taps save. The dialog stays open on an
     * error, so the same dialog can be filled again.
     */
    private static void setPassword(Dialog dialog, String first, String second) {
        type(dialog, R.id.input_new_password, first);
        type(dialog, R.id.input_confirm_password, second);
        dialog.findViewById(R.id.btn_save_password).performClick();
        idle();
    }

    /**
     * Types into the confirm-password dialog that home and search show, then taps confirm; the
     * same dialog is returned so that a wrong entry can be followed by another attempt.
     */
    private static Dialog enterPassword(Dialog dialog, String password) {
        type(dialog, R.id.home_input_confirm_password, password);
        dialog.findViewById(R.id.btn_home_confirm_password).performClick();
        idle();
        return dialog;
    }

    private static View card(RecyclerView list, int position) {
        // RecyclerView creates no view holders until it is measured and laid out. A 1080 by 1920
        // pass creates the holders of the first screenful, so a position beyond that area gives a
        // null holder and the next line throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps a card and returns the latest dialog: the password dialog for a locked note, or the
     * unchanged earlier dialog when the card opens its editor at once.
     */
    private static Dialog tapCard(RecyclerView list, int position) {
        card(list, position).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** A new text note is locked from its options popup; the dialog's rules hold on the way. */
    @Test
    public void lockTextNoteFromOptions() {
        // A new editor has no row yet, and noteId stays -1 until a password save creates one.
        AddTextNoteActivity editor = open(AddTextNoteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddTextNoteActivity.class));
        assertEquals(editor.getString(R.string.note_option_lock), lockTitle(editor, R.id.addTn_btn_top_actionbar_menu));

        Dialog dialog = tapLockItem(editor, R.id.addTn_btn_top_actionbar_menu);
        // Title index 0 is the set-new-password title; error index 0 appears for an empty
        // confirmation and index 1 for a mismatch, as the steps below show.
        String[] titles = editor.getResources().getStringArray(R.array.arr_set_new_password);
        String[] errors = editor.getResources().getStringArray(R.array.arr_error_set_password);
        assertEquals(titles[0], text(dialog, R.id.tv_set_password_dialog_title));
        // Remove is hidden because the note has no password yet.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_remove_password).getVisibility());
        // An empty confirmation and then a mismatch each keep the dialog open with an error and
        // save nothing, which the unchanged noteId of -1 shows.
        setPassword(dialog, "1234", "");
        assertEquals(errors[0], text(dialog, R.id.tv_set_password_error_msg));
        setPassword(dialog, "1234", "4321");
        assertEquals(errors[1], text(dialog, R.id.tv_set_password_error_msg));
        assertTrue(dialog.isShowing());
        assertEquals(-1, editor.noteId);

        // A matching pair closes the dialog and saves the note: it gets a positive row id and the
        // password is stored exactly as typed.
        setPassword(dialog, "1234", "1234");
        assertFalse(dialog.isShowing());
        assertEquals(editor.getString(R.string.create_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.noteId > 0);
        assertEquals("1234", storedPassword("TEXT_NOTE", "tnPassword", editor.noteId));
        // Once the note is locked, the same popup item reads unlock.
        assertEquals(editor.getString(R.string.note_option_unlock), lockTitle(editor, R.id.addTn_btn_top_actionbar_menu));
    }

    /** A checklist opened from home is locked from its options popup; back on home its card is masked and asks. */
    @Test
    public void lockChecklistOpenedFromHome() {
        // Created unlocked and with one item, so that home opens it without asking; the lock is
        // added later through the editor.
        long id = insertChecklist("Shopping", "");
        db.insertChecklistNote(id, "eggs", false);
        // Start.launch follows the launcher activity to home, which is the second screen reached.
        HomeActivity home = (HomeActivity) Start.launch(3).get(1);
        RecyclerView cards = home.findViewById(R.id.db_list_user_note);
        // The last entry of displayedItems is used as the checklist's card position, both now and
        // after the editor's result comes back.
        int position = home.displayedItems.size() - 1;
        // An unlocked card opens no dialog, so the latest dialog stays the same and the tap starts
        // the editor for a result instead.
        Dialog before = ShadowDialog.getLatestDialog();
        assertEquals(before, tapCard(cards, position));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The editor is built from the exact intent home started, so it loads the saved checklist.
        AddChecklistNoteActivity editor = open(AddChecklistNoteActivity.class, started.intent);
        assertEquals(editor.getString(R.string.note_option_lock), lockTitle(editor, R.id.addCln_btn_top_actionbar_menu));

        setPassword(tapLockItem(editor, R.id.addCln_btn_top_actionbar_menu), "abcd", "abcd");

        assertEquals(editor.getString(R.string.create_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals("abcd", storedPassword("CHECK_LIST", "checklistPassword", id));
        assertEquals(editor.getString(R.string.note_option_unlock), lockTitle(editor, R.id.addCln_btn_top_actionbar_menu));
        // Back finishes the editor with a result. Robolectric does not route that result to home,
        // so it is delivered to home by hand, after which home shows the checklist as locked.
        editor.onBackPressed();
        shadowOf(home).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        // The same card now opens the confirm-password dialog, whose title is index 0 of
        // arr_confirm_password.
        Dialog asked = tapCard(cards, position);
        assertEquals(home.getResources().getStringArray(R.array.arr_confirm_password)[0],
                text(asked, R.id.tv_confirm_password_dialog_title));
        assertTrue(asked.isShowing());
        // The locked checklist's content line is masked with eight spaced asterisks instead of its
        // items.
        assertEquals("* * * * * * * *",
                ((TextView) card(cards, position).findViewById(R.id.home_chl_checkbox_content)).getText().toString());
    }

    /** On a locked note the same item reads unlock and removes the password, in both editors. */
    @Test
    public void unlockItemRemovesThePassword() {
        long textId = insertTextNote("Diary", "1234");
        // Opens the detail view of an existing locked note, using the note id and the detail flag
        // as extras.
        AddTextNoteActivity text = open(AddTextNoteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddTextNoteActivity.class)
                        .putExtra("TEXT_NOTE_ID", textId).putExtra("VIEW_TN_DETAIL", true));
        assertEquals(text.getString(R.string.note_option_unlock), lockTitle(text, R.id.addTn_btn_top_actionbar_menu));
        // Unlocking opens no dialog: the latest dialog is unchanged and the password is removed at
        // once.
        Dialog before = ShadowDialog.getLatestDialog();
        assertEquals(before, tapLockItem(text, R.id.addTn_btn_top_actionbar_menu));
        assertEquals(text.getString(R.string.remove_password_success), ShadowToast.getTextOfLatestToast());
        // Removal stores an empty string, not null.
        assertEquals("", storedPassword("TEXT_NOTE", "tnPassword", textId));
        assertEquals(text.getString(R.string.note_option_lock), lockTitle(text, R.id.addTn_btn_top_actionbar_menu));

        long listId = insertChecklist("Plans", "abcd");
        AddChecklistNoteActivity list = open(AddChecklistNoteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddChecklistNoteActivity.class)
                        .putExtra("CHECK_LIST_ID", listId).putExtra("VIEW_DETAIL", true));
        assertEquals(list.getString(R.string.note_option_unlock), lockTitle(list, R.id.addCln_btn_top_actionbar_menu));
        // The same path in the checklist editor; the dialog returned is not needed here.
        tapLockItem(list, R.id.addCln_btn_top_actionbar_menu);
        assertEquals(list.getString(R.string.remove_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", storedPassword("CHECK_LIST", "checklistPassword", listId));
        assertEquals(list.getString(R.string.note_option_lock), lockTitle(list, R.id.addCln_btn_top_actionbar_menu));
    }

    /** Taps each note card: a wrong password shows the error and opens nothing, the right one opens its editor. */
    private static int askThenOpen(Activity host, RecyclerView list, List<?> items, long textId, long listId) {
        // Index 4 of arr_confirm_password is the wrong-password text that appears in the dialog's
        // error line.
        String[] titles = host.getResources().getStringArray(R.array.arr_confirm_password);
        int locked = 0;
        for (int position = 0; position < items.size(); position++) {
            // NoteDetail items are text notes and NoteRecord items are checklists. Any other item
            // is skipped and not counted, and every counted note is expected to be locked.
            boolean text = items.get(position) instanceof NoteDetail;
            if (!text && !(items.get(position) instanceof NoteRecord)) continue;
            locked++;
            // A wrong password keeps the dialog open with the error and starts no activity.
            Dialog dialog = enterPassword(tapCard(list, position), "wrong");
            assertEquals(titles[4], text(dialog, R.id.tv_confirm_password_error_msg));
            assertTrue(dialog.isShowing());
            assertNull(shadowOf(host).getNextStartedActivity());

            // The right password closes the dialog; five seconds of looper time also run any
            // delayed work queued before the editor is started.
            enterPassword(dialog, text ? "1234" : "abcd");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertFalse(dialog.isShowing());
            // The started intent must target the matching editor and carry the note's id under
            // that editor's extra; the default of -1 makes a missing extra fail.
            Intent opened = shadowOf(host).getNextStartedActivity();
            assertEquals((text ? AddTextNoteActivity.class : AddChecklistNoteActivity.class).getName(),
                    opened.getComponent().getClassName());
            assertEquals(text ? textId : listId, opened.getLongExtra(text ? "TEXT_NOTE_ID" : "CHECK_LIST_ID", -1));
        }
        // Callers compare this count to the number of locked notes they inserted, so a list that
        // skipped a note fails.
        return locked;
    }

    /** Locked cards on home are masked and ask for the password before they open. */
    @Test
    public void homeAsksForThePasswordOfLockedCards() {
        long textId = insertTextNote("Diary", "1234");
        long listId = insertChecklist("Diary list", "abcd");
        HomeActivity home = (HomeActivity) Start.launch(3).get(1);
        RecyclerView cards = home.findViewById(R.id.db_list_user_note);
        // The two notes sit at positions 2 and 3 of displayedItems in an order this test does not
        // fix, so the text note's position is chosen by its type.
        int textCard = home.displayedItems.get(2) instanceof NoteDetail ? 2 : 3;
        assertEquals("* * * * * * * *",
                ((TextView) card(cards, textCard).findViewById(R.id.home_tn_brief_content)).getText().toString());

        // Both locked notes must ask for their password and then open.
        assertEquals(2, askThenOpen(home, cards, home.displayedItems, textId, listId));
    }

    /** Locked notes found by search ask for the password before they open. */
    @Test
    public void searchAsksForThePasswordOfLockedResults() {
        long textId = insertTextNote("Diary", "1234");
        long listId = insertChecklist("Diary list", "abcd");
        // An unlocked note whose title does not contain the query, so it must be missing from the
        // results.
        insertTextNote("Recipes", "");
        HomeActivity home = (HomeActivity) Start.launch(3).get(1);
        // The search button starts ActivitySearch, which is then built from the intent home
        // started.
        home.findViewById(R.id.db_btn_search).performClick();
        ActivitySearch search = open(ActivitySearch.class, shadowOf(home).getNextStartedActivity());
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("diary", false);
        // Idle so the query's filtering has run before the results are counted.
        idle();

        // The lowercase query matches both titles that start with a capital D, so matching ignores
        // case, and the third note is filtered out.
        assertEquals(2, search.filteredNotes.size());
        assertEquals(2, askThenOpen(search, search.rcFilteredNote, search.filteredNotes, textId, listId));
    }
}

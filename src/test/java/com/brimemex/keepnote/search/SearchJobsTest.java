/*
 * Robolectric tests for ActivitySearch. Notes, checklist lines, tags and images are written
 * straight into NoteDatabase and through TestNotes. The search screen is then opened from Home's
 * search button (request 911) or on its own. Queries are typed into the SearchView, menu rows
 * (type icons, colour swatches, tags) are tapped, and cards are read after forcing a layout.
 * openSearch sets home, search and searchIntent, and openTextCard sets opened and editor, which
 * editorResult needs, so the calls must come in that order. Results are listed newest stored date
 * first, for example Diary before Groceries.
 */
package com.brimemex.keepnote.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.db.NoteDatabase;
import app.note.model.NoteDetail;
import app.note.model.NoteSummary;
import app.search.color.ColorItem;
import app.search.typeicon.IconItem;

/** Search from home by text, type, colour and tag, and open a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Background colour shared by the colour-swatch tests.
     */
    private static final String PINK = "#f4bbd6";
    private NoteDatabase db;
    private HomeActivity home;
    private ActivitySearch search;
    private Intent searchIntent;
    private ShadowActivity.IntentForResult opened;
    private ActivityController<AddTextNoteActivity> editor;

    @Before
    public void setUp() {
        // The guide flags are committed synchronously before any activity starts, so no first-use
        // guide covers the views tapped later.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brimemex.keepnote_preferences", 0).edit()
                .putBoolean("SHOULD_HIDE_GUIDE_NOTE", true).putBoolean("SHOULD_HIDE_GUIDE_HOME", true).commit();
        db = new NoteDatabase(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** A text note as AddTextNoteActivity.saveNote stores it. */
    private long textNote(String title, String content, String color, String date) {
        ContentValues values = TestNotes.textNote(title, content, date);
        // tnColorBg overrides the colour TestNotes sets, so swatch counts can be steered.
        values.put("tnColorBg", color);
        return TestNotes.insert("TEXT_NOTE", values);
    }

    /** A checklist and its lines as AddChecklistNoteActivity.saveNoteIfNeeded stores them. */
    private long checklist(String title, String color, String date, String... lines) {
        ContentValues values = TestNotes.checklist(title, date);
        values.put("checklistColorBg", color);
        long id = TestNotes.insert("CHECK_LIST", values);
        // Lines are stored not done; the matching test adds a done line separately.
        for (String line : lines) db.insertChecklistNote(id, line, false);
        return id;
    }

    /** Home, then its search button: the search screen it starts for request 911. */
    private void openSearch() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        home.findViewById(R.id.db_btn_search).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(911, started.requestCode);
        assertEquals(ActivitySearch.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.hasExtra("EXTRA_SEARCH_FLAG_VIEW_MODE"));
        // Kept so Home's result for request 911 can be delivered later in
        // openResultEditItAndGoBackHome.
        searchIntent = started.intent;
        search = Robolectric.buildActivity(ActivitySearch.class, started.intent).setup().get();
        idle();
    }

    /** The search screen on its own, for the rules below. */
    private void startSearch() {
        search = Robolectric.buildActivity(ActivitySearch.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivitySearch.class)).setup().get();
        idle();
    }

    private void type(String query) {
        ((SearchView) search.findViewById(R.id.search_view)).setQuery(query, false);
        idle();
    }

    private static void layout(RecyclerView list) {
        // RecyclerViews get no view holders until laid out in Robolectric. The 1080x4000 size is
        // tall enough for every row these tests create; rows beyond it would have no holder, and
        // lookups would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The titles on the result cards, top to bottom. */
    private List<String> shown() {
        // Fails at once if the results list is hidden, e.g. when the no-match block or the menu is
        // shown.
        assertEquals(View.VISIBLE, search.rcFilteredNote.getVisibility());
        layout(search.rcFilteredNote);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < search.rcFilteredNote.getAdapter().getItemCount(); i++) {
            View card = search.rcFilteredNote.findViewHolderForAdapterPosition(i).itemView;
            TextView title = card.findViewById(R.id.home_tn_brief_title);
            // Text-note cards and checklist cards use different title ids, so either is tried.
            if (title == null) title = card.findViewById(R.id.home_chl_brief_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** The row of the search menu at this position. */
    private View menuRow(int position) {
        layout(search.rcSearchMenu);
        return search.rcSearchMenu.findViewHolderForAdapterPosition(position).itemView;
    }

    private int menuPosition(Class<?> type, int nth) {
        for (int i = 0; i < search.menuItems.size(); i++) {
            // The post-decrement counts matches down to zero. For example, with nth 1 the first
            // match takes nth to 0, and the second match returns.
            if (type.isInstance(search.menuItems.get(i)) && nth-- == 0) return i;
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the menu");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void tapMenu(int position) {
        menuRow(position).performClick();
        idle();
    }

    private void tapCard(int position) {
        layout(search.rcFilteredNote);
        search.rcFilteredNote.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Taps a text note's card and starts the editor search asks for (request 222). */
    private AddTextNoteActivity openTextCard(int position) {
        tapCard(position);
        // Consumes the started intent; opened is kept so editorResult can pass it back.
        opened = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(222, opened.requestCode);
        assertEquals(AddTextNoteActivity.class.getName(), opened.intent.getComponent().getClassName());
        editor = Robolectric.buildActivity(AddTextNoteActivity.class, opened.intent).setup();
        idle();
        return editor.get();
    }

    /** Hands the closed editor's result to search, as the system does. */
    private void editorResult() {
        // The shadow is taken before the editor is destroyed, so its result code and intent stay
        // readable after the pause, stop, destroy sequence.
        ShadowActivity shadow = shadowOf(editor.get());
        editor.pause().stop().destroy();
        shadowOf(search).receiveResult(opened.intent, shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    private void back() {
        search.findViewById(R.id.btn_back_search).performClick();
        idle();
    }

    /** Typing shows the notes that match, a photo's thumbnail whole; nothing found shows the empty block, a match hides it again; an empty query brings back the menu and the hint. */
    @Test
    public void typingFiltersTheNotes() {
        long groceries = textNote("Groceries", "milk", "#ffffff", "01-02-2026 10:00");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The stored image id becomes the note's image array string, so search has a photo to
        // thumbnail.
        db.updateTextNoteImageArrayId(groceries, "01-02-2026 10:00", String.valueOf(db.insertImageAttachment(png.toByteArray(), 0)));
        checklist("Trip", "#ffffff", "03-02-2026 10:00", "Passport");
        openSearch();
        assertEquals(View.VISIBLE, search.rcSearchMenu.getVisibility());

        type("milk");
        assertEquals(Arrays.asList("Groceries"), shown());
        Bitmap thumbnail = ((NoteDetail) search.filteredNotes.get(0)).image1;
        // A 40x20 PNG comes back at 20x10: halved in both sides, not cropped.
        assertEquals("20x10", thumbnail.getWidth() + "x" + thumbnail.getHeight()); // decoded at half size, not cut
        assertEquals(View.GONE, search.rcSearchMenu.getVisibility());
        type("nothing like it");
        android.view.ViewGroup noMatch = search.findViewById(R.id.search_layout_no_note_match);
        assertEquals(View.VISIBLE, noMatch.getVisibility());
        // The message is the second child of the no-match block.
        assertEquals(search.getString(R.string.search_no_note_match), ((TextView) noMatch.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, search.rcFilteredNote.getVisibility());
        type("milk");
        assertEquals(View.GONE, noMatch.getVisibility());
        assertEquals(Arrays.asList("Groceries"), shown());

        type("");
        assertEquals(View.VISIBLE, search.rcSearchMenu.getVisibility());
        assertEquals(View.GONE, search.rcFilteredNote.getVisibility());
        assertEquals(View.GONE, noMatch.getVisibility());
        assertEquals(search.getString(R.string.search_hint), search.searchView.getQueryHint().toString());
    }

    /** The type icons count text notes, checklists and reminders, and each lists its notes. */
    @Test
    public void typeIconsListTheirNotesWithCounts() {
        long groceries = textNote("Groceries", "milk", "#ffffff", "01-02-2026 10:00");
        textNote("Diary", "day", "#ffffff", "02-02-2026 10:00");
        long trip = checklist("Trip", "#ffffff", "03-02-2026 10:00", "Passport");
        // A text-note reminder for Groceries with repeat code 0; it makes the reminders icon count
        // 1.
        db.insertReminder(9, 30, 1, 3, 2030, 1, groceries, 0, false);
        openSearch();

        // The three icons come in the order checklists, notes, reminders, as the names asserted
        // below show.
        int checklists = menuPosition(IconItem.class, 0), notes = menuPosition(IconItem.class, 1),
                reminders = menuPosition(IconItem.class, 2);
        assertEquals(search.getString(R.string.fab_add_checklist), text(menuRow(checklists), R.id.tv_search_type_name));
        assertEquals("1", text(menuRow(checklists), R.id.tv_num_note_in_type));
        assertEquals(search.getString(R.string.fab_add_note), text(menuRow(notes), R.id.tv_search_type_name));
        assertEquals("2", text(menuRow(notes), R.id.tv_num_note_in_type));
        assertEquals(search.getString(R.string.reminder_title), text(menuRow(reminders), R.id.tv_search_type_name));
        assertEquals("1", text(menuRow(reminders), R.id.tv_num_note_in_type));

        tapMenu(notes);
        assertEquals(Arrays.asList("Diary", "Groceries"), shown());
        assertEquals(search.getString(R.string.fab_add_note), search.searchView.getQueryHint().toString());
        // Clearing the query brings the menu back before the next icon is tapped.
        type("");
        tapMenu(reminders);
        assertEquals(Arrays.asList("Groceries"), shown());
        type("");
        tapMenu(checklists);
        assertEquals(Arrays.asList("Trip"), shown());

        tapCard(0);
        ShadowActivity.IntentForResult opened = shadowOf(search).getNextStartedActivityForResult();
        // Checklists open for request 111 with CHECK_LIST_ID, whereas text notes open for request
        // 222.
        assertEquals(111, opened.requestCode);
        assertEquals(AddChecklistNoteActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(trip, opened.intent.getLongExtra("CHECK_LIST_ID", -1));
    }

    /** The colour swatches show how many notes use each colour and list them. */
    @Test
    public void colourSwatchesListTheirNotesWithCounts() {
        textNote("Pink note", "x", PINK, "01-02-2026 10:00");
        checklist("Pink list", PINK, "02-02-2026 10:00", "y");
        textNote("White note", "z", "#ffffff", "03-02-2026 10:00");
        openSearch();

        // The white swatch precedes pink; it appears here only because a coloured note exists as
        // well (see menuSectionsFollowTheNotes).
        int white = menuPosition(ColorItem.class, 0), pink = menuPosition(ColorItem.class, 1);
        assertEquals("1", text(menuRow(white), R.id.btn_search_by_color));
        assertEquals("2", text(menuRow(pink), R.id.btn_search_by_color));

        tapMenu(pink);
        assertEquals(Arrays.asList("Pink list", "Pink note"), shown());
        type("");
        tapMenu(white);
        assertEquals(Arrays.asList("White note"), shown());
    }

    /** Each tag shows how many notes carry it and lists them; the hint names the tag. */
    @Test
    public void tagsListTheirNotesWithCounts() {
        long note = textNote("Report", "q1", "#ffffff", "01-02-2026 10:00");
        long list = checklist("Tasks", "#ffffff", "02-02-2026 10:00", "call");
        textNote("Untagged", "n", "#ffffff", "03-02-2026 10:00");
        long work = db.insertUserTag("Work", 2);
        // The id arguments are text note and checklist, with -1 for the one not used, so one tag
        // covers both kinds.
        db.insertTagReference(work, note, -1L);
        db.insertTagReference(work, -1L, list);
        openSearch();

        int row = menuPosition(NoteSummary.class, 0);
        assertEquals("Work", text(menuRow(row), R.id.tv_search_type_name));
        assertEquals("2", text(menuRow(row), R.id.tv_num_note_in_type));
        tapMenu(row);
        assertEquals(Arrays.asList("Tasks", "Report"), shown());
        // Inside a tag, the hint is the "within" text followed by the quoted tag name.
        assertEquals(search.getString(R.string.search_hint_within) + " \"Work\"", search.searchView.getQueryHint().toString());
    }

    /** A found note opens in its editor; after an edit, back to home returns action 6 and home reloads. */
    @Test
    public void openResultEditItAndGoBackHome() {
        long id = textNote("Groceries", "milk", "#ffffff", "01-02-2026 10:00");
        textNote("Diary", "day", "#ffffff", "02-02-2026 10:00");
        openSearch();
        type("groc");
        assertEquals(id, openTextCard(0).noteId);
        ((EditText) editor.get().findViewById(R.id.ed_text_note_content)).setText("milk and bread");
        editor.get().findViewById(R.id.addTn_btn_back).performClick();
        idle();
        // The edited content is refreshed on the still-shown card.
        editorResult();
        assertEquals(Arrays.asList("Groceries"), shown());
        View card = search.rcFilteredNote.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("milk and bread", text(card, R.id.home_tn_brief_content));

        back();
        ShadowActivity shadowSearch = shadowOf(search);
        assertEquals(android.app.Activity.RESULT_OK, shadowSearch.getResultCode());
        // Action 6 tells Home to reload; the check below finds the edited content in its displayed
        // items.
        assertEquals(6, shadowSearch.getResultIntent().getIntExtra("NOTE_ACTION", -1));
        shadowOf(home).receiveResult(searchIntent, shadowSearch.getResultCode(), shadowSearch.getResultIntent());
        idle();
        boolean reloaded = false;
        for (Object item : home.displayedItems) {
            if (item instanceof NoteDetail && ((NoteDetail) item).id == id) {
                reloaded = "milk and bread".equals(((NoteDetail) item).content);
            }
        }
        assertTrue(reloaded);
    }

    /** Rules: case never matters, in titles (Vietnamese too), bodies and checklist lines; lines count, done or not. */
    @Test
    public void matchingIgnoresCaseInTitlesBodiesAndLines() {
        // Upper-case Vietnamese with diacritics must match its lower-case form.
        textNote("ĐI CHỢ", "rau", "#ffffff", "01-02-2026 10:00");
        textNote("Plan", "Call MOM", "#ffffff", "02-02-2026 10:00");
        long packing = checklist("Packing", "#ffffff", "03-02-2026 10:00", "Socks");
        // A line marked done still counts for matching.
        db.insertChecklistNote(packing, "TOOTHBRUSH", true);
        checklist("Other", "#ffffff", "04-02-2026 10:00", "soap");
        startSearch();

        type("đi chợ");
        assertEquals(Arrays.asList("ĐI CHỢ"), shown());
        type("mOm");
        assertEquals(Arrays.asList("Plan"), shown());
        type("toothbrush");
        assertEquals(Arrays.asList("Packing"), shown());
        type("SOCKS");
        assertEquals(Arrays.asList("Packing"), shown());
    }

    /** Rules: after a menu choice typing searches only its notes (checklist lines included); clearing searches all again. */
    @Test
    public void typingAfterAMenuChoiceSearchesOnlyItsNotes() {
        textNote("Pink note", "x", PINK, "01-02-2026 10:00");
        checklist("Pink list", PINK, "02-02-2026 10:00", "ribbon");
        textNote("White ribbon", "y", "#ffffff", "03-02-2026 10:00");
        startSearch();

        // The second colour item is pink, since white comes first; only pink notes are then
        // searched.
        tapMenu(menuPosition(ColorItem.class, 1));
        type("ribbon");
        assertEquals(Arrays.asList("Pink list"), shown());
        // Clearing the query drops the colour choice, so the next search covers every note again.
        type("");
        type("ribbon");
        assertEquals(Arrays.asList("White ribbon", "Pink list"), shown());
    }

    /** Rules: the menu has colour and tag sections only when there is something to show; white alone is no colour. */
    @Test
    public void menuSectionsFollowTheNotes() {
        long white = textNote("White note", "z", "#ffffff", "01-02-2026 10:00");
        startSearch();
        // A lone white note gives no colour section and there are no tags, leaving only the type
        // heading and three icons. The checklist icon, first, counts 0.
        assertEquals(4, search.rcSearchMenu.getAdapter().getItemCount()); // the type heading and its three icons
        assertEquals("0", text(menuRow(menuPosition(IconItem.class, 0)), R.id.tv_num_note_in_type));

        db.deleteTextNote(white);
        checklist("Pink list", PINK, "02-02-2026 10:00", "a");
        db.insertUserTag("Empty", 0);
        startSearch();
        int pink = menuPosition(ColorItem.class, 0);
        // The colour heading sits just before the first swatch.
        assertEquals(search.getString(R.string.search_title_color), text(menuRow(pink - 1), R.id.tv_search_title));
        assertEquals("1", text(menuRow(pink), R.id.btn_search_by_color));
        // Positions after the pink swatch are the label heading and the tag, so the count is pink
        // + 3. There is no white swatch, since no white note is left.
        assertEquals(pink + 3, search.rcSearchMenu.getAdapter().getItemCount()); // then the label heading and its tag
        assertEquals("0", text(menuRow(menuPosition(NoteSummary.class, 0)), R.id.tv_num_note_in_type));
    }

    /** Rules: a result deleted in its editor leaves the results and the menu counts; a menu tap while the menu is redrawn selects nothing; back then reports the change. */
    @Test
    public void deletedResultLeavesTheResultsAndTheCounts() {
        long id = textNote("Groceries", "milk", "#ffffff", "01-02-2026 10:00");
        db.insertTagReference(db.insertUserTag("Work", 1), textNote("Diary", "day", "#ffffff", "02-02-2026 10:00"), -1L);
        startSearch();
        // This row view is captured before searching, so it is stale once the menu is rebuilt
        // after the delete.
        View work = menuRow(menuPosition(NoteSummary.class, 0));
        type("groc");
        // Delete is reached through the editor's action-bar popup and then confirmed in the alert
        // dialog.
        openTextCard(0).findViewById(R.id.addTn_btn_top_actionbar_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.note_popup_delete_action).performClick();
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        editorResult();

        assertEquals(0, search.rcFilteredNote.getAdapter().getItemCount());
        search.searchView.setQuery("", false);
        // Tapping the stale row must not select the tag: the menu stays visible and no results
        // replace it.
        work.performClick(); // before the refreshed menu is laid out again
        assertEquals(View.VISIBLE, search.rcSearchMenu.getVisibility());
        // The notes icon now counts only Diary.
        assertEquals("1", text(menuRow(menuPosition(IconItem.class, 1)), R.id.tv_num_note_in_type));
        back();
        // The deleted note's id comes back with action 6.
        assertEquals(id, shadowOf(search).getResultIntent().getLongExtra("NOTE_ID", -1));
        assertEquals(6, shadowOf(search).getResultIntent().getIntExtra("NOTE_ACTION", -1));
    }

    /** Rules: a result opened and closed unchanged is no change: back cancels. */
    @Test
    public void backWithoutChangesCancels() {
        textNote("Groceries", "milk", "#ffffff", "01-02-2026 10:00");
        startSearch();
        type("groc");
        openTextCard(0).findViewById(R.id.addTn_btn_back).performClick();
        idle();
        editorResult();
        back();
        // Opening and closing a result without edits leaves no change to report, so back gives
        // RESULT_CANCELED.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
    }
}

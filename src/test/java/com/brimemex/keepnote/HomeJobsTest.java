/*
 * Robolectric tests that use HomeActivity as a person would. Each test writes notes, tags,
 * reminders and images straight into the database and opens a fresh activity. It then clicks and
 * long-clicks rows of hand-laid-out RecyclerViews, advances the main looper with idle, and checks
 * visible titles, labels, colours, started intents and database rows. Card positions count the
 * Pinned and Others heading rows, which stay in the adapter but are hidden when nothing is pinned,
 * so without pinned notes the first card sits at position 2.
 */
package com.brimemex.keepnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brimemex.keepnote.notes.AddTextNoteActivity;
import com.brimemex.keepnote.tag.EditTagActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import app.db.NoteDatabase;

/** The home screen (browse, list/grid, filter, drawer, multi-select) as a user uses it. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Written to directly by the seed helpers and by tests that need tags, reminders, images or
     * checklist items.
     */
    private NoteDatabase db;

    @Before
    public void setUp() {
        db = new NoteDatabase(RuntimeEnvironment.getApplication());
        // commit writes the preference synchronously, so SHOULD_HIDE_GUIDE_HOME is stored before
        // any activity in the test starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brimemex.keepnote_preferences", 0).edit()
                .putBoolean("SHOULD_HIDE_GUIDE_HOME", true).commit();
    }

    // Notes are written with the editors' own columns (AddTextNoteActivity.saveNote, AddChecklistNoteActivity.saveNoteIfNeeded).
    private long text(String title, String date, boolean pinned, boolean archived, String color) {
        // The body is the title plus " body", which lets card content checks predict it.
        ContentValues v = TestNotes.textNote(title, title + " body", date);
        // Pinned and archived states go in as 1 or 0, the colour as a hex string.
        v.put("tnPinState", pinned ? 1 : 0);
        v.put("tnIsAchieved", archived ? 1 : 0);
        v.put("tnColorBg", color);
        return TestNotes.insert("TEXT_NOTE", v);
    }

    /** Items starting with "x" are ticked. */
    private long checklist(String name, String date, String color, String... items) {
        ContentValues v = TestNotes.checklist(name, date);
        v.put("checklistColorBg", color);
        long id = TestNotes.insert("CHECK_LIST", v);
        for (String item : items) {
            // The first character is a marker, x for ticked and anything else for unticked, and
            // the rest is the item text; " eggs" gives an unticked "eggs".
            db.insertChecklistNote(id, item.substring(1), item.startsWith("x"));
        }
        return id;
    }

    private static HomeActivity open() {
        // setup drives the activity through create, start and resume; idle(1000) then lets posted
        // and delayed work finish before the test looks.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(1000);
        return home;
    }

    private static void idle(int millis) {
        // Advances the main looper's clock by millis and runs every task that falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // 1080 by 8000 is tall enough for every row of these short lists to be laid out;
        // findViewHolderForAdapterPosition returns null for rows that never were.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private static View row(View root, int listId, int position) {
        // Lays the list out again on every call, so the lookup sees adapter changes made since the
        // last one.
        return laidOut(root.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static View card(HomeActivity home, int position) {
        return row(home.getWindow().getDecorView(), R.id.db_list_user_note, position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The visible titles, headings and cards, in list order. */
    private static String titles(HomeActivity home) {
        // Example: pinned Top, checklist Shop and text Old give "Pinned|Top|Others|Shop|Old|";
        // heading rows report through tv_homescreen_title, cards through their brief title.
        RecyclerView list = laidOut(home.findViewById(R.id.db_list_user_note));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = list.findViewHolderForAdapterPosition(i).itemView;
            // A row adds text only while visible, so hidden headings add nothing.
            for (int id : new int[]{R.id.home_tn_brief_title, R.id.home_chl_brief_title, R.id.tv_homescreen_title}) {
                if (v.getVisibility() == View.VISIBLE && v.findViewById(id) != null) sb.append(text(v, id)).append('|');
            }
        }
        return sb.toString();
    }

    private static String emptyMessage(HomeActivity home) {
        View box = home.findViewById(R.id.home_layout_no_note_message);
        // An empty string means the no-note message box is hidden.
        return box.getVisibility() != View.VISIBLE ? "" : text(box, R.id.home_tv_notify_no_note_exist);
    }

    private static String selectedCount(HomeActivity home) {
        View bar = home.findViewById(R.id.home_layout_actionMode);
        // An empty string means the action-mode bar is hidden, that is, nothing is selected.
        return bar.getVisibility() != View.VISIBLE ? "" : text(bar, R.id.home_tv_num_selected_note);
    }

    private static String pinLabel(HomeActivity home) {
        // The label of the pin action in the hold menu, which switches between pin and unpin.
        return text(home.findViewById(R.id.home_hold_menu), R.id.home_tv_action_hold_pin);
    }

    private static int background(View v) {
        Drawable d = v.getBackground();
        // Backgrounds are either a ColorDrawable or a GradientDrawable; both yield the ARGB int,
        // so a stored "#fff3b0" reads back as 0xfffff3b0.
        return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : ((GradientDrawable) d).getColor().getDefaultColor();
    }

    private static View topDialogRow(HomeActivity home, int position) {
        // Each call opens the filter dialog again from its top button before reading a row of its
        // list.
        home.findViewById(R.id.btn_home_show_top_dialog).performClick();
        idle(1000);
        return row(home.topDialog.getHolderView(), R.id.rc_list_note_type, position);
    }

    private static void filter(HomeActivity home, int position) {
        // Tapping a row applies that filter; rows 0 to 2 are the all, archive and untagged groups,
        // then one row per tag.
        topDialogRow(home, position).performClick();
        idle(1000);
    }

    @Test
    public void browseShowsPinnedThenOthersNewestFirstWithCardDetails() {
        // Four notes: an older plain text, a pinned text with a reminder, a checklist with two of
        // four items ticked, and an archived text that must stay hidden.
        text("Old", "31-01-2024 10:00", false, false, "#ffffff");
        long top = text("Top", "03-02-2024 10:00", true, false, "#fff3b0");
        long shop = checklist("Shop", "01-02-2024 10:00", "#ffdcb1", "xmilk", " eggs", " tea", "xjam");
        text("Gone", "04-02-2024 10:00", false, true, "#ffffff");
        // The reminder is attached to Top by its id; the card shows it with the
        // reminder_repeat_list entry at index 1.
        db.insertReminder(9, 5, 7, 3, 2030, 1, top, 2, false);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG is stored as an image attachment and its id written as Shop's image array,
        // so Shop's card shows one image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        db.updateChecklistImageArrayId(shop, "01-02-2024 10:00", String.valueOf(db.insertImageAttachment(png.toByteArray(), 0)));

        HomeActivity home = open();

        // The archived note is absent and the pinned one leads under its heading; the others
        // follow newest first.
        assertEquals("Pinned|Top|Others|Shop|Old|", titles(home));
        assertEquals("", emptyMessage(home));
        // Position 1 is Top, right below the Pinned heading; position 3, below Others, is Shop.
        View note = card(home, 1);
        assertEquals("Top body", text(note, R.id.home_tn_brief_content));
        assertEquals("03 Feb, 2024, 10:00", text(note, R.id.home_tn_brief_date_time));
        assertEquals("07 Mar, 2030, 09:05, " + home.getResources().getStringArray(R.array.reminder_repeat_list)[1],
                text(note, R.id.home_text_note_reminder));
        assertEquals(0xfffff3b0, background(note.findViewById(R.id.home_tn_brief_container)));
        View list = card(home, 3);
        // Two ticked items out of four show as 50%.
        assertEquals("50%", text(list, R.id.home_chl_percentage));
        assertEquals(4, ((LinearLayout) list.findViewById(R.id.home_chl_checkbox_group)).getChildCount());
        assertEquals(1, ((LinearLayout) list.findViewById(R.id.home_chl_image_group)).getChildCount());
        // Shop has no reminder, so its reminder group is gone rather than empty.
        assertEquals(View.GONE, list.findViewById(R.id.home_chl_reminder_group).getVisibility());
        assertEquals(0xffffdcb1, background(list.findViewById(R.id.home_chl_brief_container)));
    }

    /** Each view has its own empty message: archive, untagged, a tag without notes. */
    @Test
    public void emptyStateMessageFollowsTheView() {
        long note = text("Tagged", "01-02-2024 10:00", false, false, "#ffffff");
        ContentValues hasTag = new ContentValues();
        // tnHasTag is set by a direct row update before the note is linked to the Work tag.
        hasTag.put("tnHasTag", 1);
        db.getWritableDatabase().update("TEXT_NOTE", hasTag, "id=?", new String[]{String.valueOf(note)});
        db.insertTagReference(db.insertUserTag("Work", 1), note, -1L);
        // A tag with no notes, so filtering by it gives the tag's own empty message.
        db.insertUserTag("Empty", 0);
        HomeActivity home = open();
        assertEquals("", emptyMessage(home));

        // Archive view: no note is archived, so the archive message shows.
        filter(home, 1);
        assertEquals(home.getString(R.string.no_archive_note_message), emptyMessage(home));
        // The only note is tagged, so the untagged view is empty too.
        filter(home, 2);
        assertEquals(home.getString(R.string.no_note_unlabeled_message), emptyMessage(home));
        filter(home, 3);
        // Row 3 is the Empty tag, whose name replaces the top menu label.
        assertEquals("Empty", text(home.getWindow().getDecorView(), R.id.tv_top_menu_item));
        assertEquals(home.getString(R.string.no_note_in_label_message), emptyMessage(home));
        filter(home, 4);
        // Row 4 is Work, which lists the tagged note and hides the empty message.
        assertEquals("Tagged|", titles(home));
        assertEquals("", emptyMessage(home));
    }

    @Test
    public void listGridToggleSurvivesARestart() {
        text("A", "01-02-2024 10:00", false, false, "#ffffff");
        // Six items, more than a list card shows one by one.
        checklist("Week", "02-02-2024 10:00", "#ffffff", " mon", " tue", " wed", " thu", " fri", " sat");
        HomeActivity home = open();
        // One tap switches the home list to a staggered grid.
        home.findViewById(R.id.db_btn_toggle_view_mode).performClick();
        idle(1000);
        assertTrue(((RecyclerView) home.findViewById(R.id.db_list_user_note)).getLayoutManager() instanceof StaggeredGridLayoutManager);

        // A new activity starts in grid mode, so the choice was stored, not just applied.
        HomeActivity again = open();
        assertTrue(((RecyclerView) again.findViewById(R.id.db_list_user_note)).getLayoutManager() instanceof StaggeredGridLayoutManager);
        ImageButton toggle = again.findViewById(R.id.db_btn_toggle_view_mode);
        // In grid mode the button shows the list icon, the mode its next tap selects.
        assertEquals(R.drawable.ic_list_view, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        idle(1000);
        // Back in the list a long checklist shows its first three items and the count of the rest again.
        assertEquals(4, ((LinearLayout) card(again, again.otherHeader.position + 1).findViewById(R.id.home_chl_checkbox_group)).getChildCount());
        // A third activity starts in list mode again, so switching back was stored as well.
        assertFalse(((RecyclerView) open().findViewById(R.id.db_list_user_note)).getLayoutManager() instanceof StaggeredGridLayoutManager);
    }

    @Test
    public void filterDialogCountsEachGroupAndReloadsTheChosenOne() {
        // A and the checklist L share the Home tag; B is pinned and C archived.
        long a = text("A", "01-02-2024 10:00", false, false, "#ffffff");
        text("B", "02-02-2024 10:00", true, false, "#ffffff");
        text("C", "03-02-2024 10:00", false, true, "#ffffff");
        long list = checklist("L", "04-02-2024 10:00", "#ffffff", " one");
        long tag = db.insertUserTag("Home", 0);
        db.insertTagReference(tag, a, -1L);
        db.insertTagReference(tag, -1L, list);
        HomeActivity home = open();

        // Each dialog row is read as name=count and compared with these, in row order.
        String[] expected = {home.getString(R.string.all_note_group) + "=3", home.getString(R.string.noote_achieve_group) + "=1",
                home.getString(R.string.note_no_tag_group) + "=4", "Home=2"};
        for (int position = 0; position < expected.length; position++) {
            View v = topDialogRow(home, position);
            // TagDialogAdapter lays out rows 0 and 1 as group rows, the rest as tag rows.
            String name = text(v, position < 2 ? R.id.tv_top_dialog_no_tag : R.id.tv_top_dialog_by_tagname);
            assertEquals(expected[position], name + "=" + text(v, R.id.tv_top_dialog_no_tag_count_note));
        }
        // Choosing Home closes the dialog, names the tag in the top menu and lists only its two
        // notes, newest first.
        filter(home, 3);
        assertFalse(home.topDialog.isShowing());
        assertEquals("Home", text(home.getWindow().getDecorView(), R.id.tv_top_menu_item));
        assertEquals("L|A|", titles(home));

        // The row at position 4 holds the edit-tag button; it starts EditTagActivity for a result.
        topDialogRow(home, 4).findViewById(R.id.btn_top_dialog_edit_tag).performClick();
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(EditTagActivity.class.getName(), edit.getComponent().getClassName());
        // The default true makes this fail if EDIT_TAG_FLAG is missing, so it checks that the
        // extra is present and false.
        assertFalse(edit.getBooleanExtra("EDIT_TAG_FLAG", true));
    }

    /** The drawer slides in and out as frames are drawn (DrawerLayout.computeScroll runs when its parent draws). */
    private static void slide(HomeActivity home) {
        View root = home.getWindow().getDecorView();
        // Draws into an offscreen bitmap the size of the decor view; 40 frames 20 ms apart give
        // the drawer 800 ms to settle.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40; frame++) {
            idle(20);
            root.draw(canvas);
        }
    }

    private static View navRow(HomeActivity home, int position) {
        return row(home.getWindow().getDecorView(), R.id.nav_recyclerView, position);
    }

    private static Intent tapNav(HomeActivity home, int position) {
        navRow(home, position).performClick();
        idle(1000);
        // null means the row changed the home screen in place instead of starting an activity.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void drawerRowsDoWhatTheirItemSays() {
        text("Live", "01-02-2024 10:00", false, false, "#ffffff");
        text("Stored", "02-02-2024 10:00", false, true, "#ffffff");
        // Opened without the splash, as from a widget: billing has not answered, so not premium and
        // the VIP row (4) is there.
        HomeActivity home = open();
        // Not premium, so the drawer list includes removeAdsMenuItem and the row positions used
        // below count it.
        assertFalse(HomeActivity.isPremium);
        assertTrue(home.menuItems.contains(home.removeAdsMenuItem));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The menu button starts the drawer opening; slide draws frames until it is open.
        home.findViewById(R.id.db_btn_menu_toggle).performClick();
        slide(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Row 2 shows the archive in place: the drawer closes, only the archived note is listed,
        // and the archive title shows while the filter and add buttons hide.
        assertNull(tapNav(home, 2));
        slide(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Stored|", titles(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_achieve_note_title).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_home_show_top_dialog).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fab_menu_addNote).getVisibility());
        int marked = home.getColor(R.color.color_nav_selected_bg);
        // The chosen row takes color_nav_selected_bg and the other row has colour 0.
        assertEquals(marked, background(navRow(home, 2)));
        assertEquals(0, background(navRow(home, 1)));

        // Row 1 goes back to the live notes and brings back the add button.
        assertNull(tapNav(home, 1));
        assertEquals("Live|", titles(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab_menu_addNote).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_achieve_note_title).getVisibility());

        // Row 5 starts HouseAdsActivity; row 10 starts a view intent whose data is the app-store
        // details URI for this package.
        assertEquals(HouseAdsActivity.class.getName(), tapNav(home, 5).getComponent().getClassName());
        assertEquals("market://details?id=" + home.getPackageName(), tapNav(home, 10).getDataString());
    }

    @Test
    public void longPressSelectsTapsAddAndPinPinsThem() {
        // A is written through TestNotes directly with an empty body, for the last check.
        long a = TestNotes.insert("TEXT_NOTE", TestNotes.textNote("A", "", "01-02-2024 10:00"));
        long b = checklist("B", "02-02-2024 10:00", "#ffffff", " x");
        text("C", "03-02-2024 10:00", false, false, "#ffffff");
        HomeActivity home = open();
        // No pinned notes, so the headings at 0 and 1 are hidden and C, B and A sit at 2, 3 and 4.
        assertEquals("C|B|A|", titles(home));

        // A long press on A starts selection mode with one note, and the hold menu replaces the
        // add button.
        card(home, 4).performLongClick();
        assertEquals("1", selectedCount(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_hold_menu).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fab_menu_addNote).getVisibility());
        // In selection mode a plain tap on B adds it instead of opening it.
        card(home, 3).performClick();
        assertEquals("2", selectedCount(home));
        // Neither selected note is pinned, so the action reads pin.
        assertEquals(home.getString(R.string.home_action_hold_pin), pinLabel(home));

        home.findViewById(R.id.home_action_hold_pin).performClick();
        idle(1000);
        // Both rows are pinned in the database; the list then shows the Pinned heading first and
        // the selection closes.
        assertEquals(1, TestNotes.count("SELECT count(*) FROM TEXT_NOTE WHERE tnPinState = 1 AND id = " + a));
        assertEquals(1, TestNotes.count("SELECT count(*) FROM CHECK_LIST WHERE checklistPinState = 1 AND id = " + b));
        assertEquals("Pinned|B|A|Others|C|", titles(home));
        assertEquals("", selectedCount(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab_menu_addNote).getVisibility());

        // Position 1 is now B; a selection holding only a pinned note offers unpin.
        card(home, 1).performLongClick();
        assertEquals(home.getString(R.string.home_action_hold_unpin), pinLabel(home));
        home.findViewById(R.id.home_action_hold_pin).performClick();
        idle(1000);
        assertEquals(0, TestNotes.count("SELECT count(*) FROM CHECK_LIST WHERE checklistPinState = 1"));
        // B falls back under Others, after the newer C.
        assertEquals("Pinned|A|Others|C|B|", titles(home));

        // Unpinned, the note without a body shows none on a card that showed another's.
        card(home, 1).performLongClick();
        // Unpinning A leaves no pinned notes, so the headings hide again.
        home.findViewById(R.id.home_action_hold_pin).performClick();
        idle(1000);
        assertEquals("C|B|A|", titles(home));
        assertEquals("", text(card(home, 4), R.id.home_tn_brief_content));
    }

    @Test
    public void holdMenuColoursTheSelectionAndCloseClearsIt() {
        text("A", "01-02-2024 10:00", false, false, "#ffffff");
        checklist("B", "02-02-2024 10:00", "#fff3b0", " x");
        HomeActivity home = open();
        // A long press on A at position 3, then a tap on B at position 2, selects both.
        card(home, 3).performLongClick();
        card(home, 2).performClick();
        // Each selected card keeps its own colour inside the selection frame.
        assertEquals(0xffffffff, background(card(home, 3).findViewById(R.id.home_tn_brief_container)));
        assertEquals(0xfffff3b0, background(card(home, 2).findViewById(R.id.home_chl_brief_container)));

        // The colour picker opens as a popup; row 2 of it writes "#ffdcb1" to both notes.
        home.findViewById(R.id.home_action_hold_color).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        row(picker.getContentView(), R.id.rc_color_picker, 2).performClick();
        // The picker is dismissed and the looper idled before the database and the redrawn card
        // are checked.
        picker.dismiss();
        idle(1000);
        assertEquals(1, TestNotes.count("SELECT count(*) FROM TEXT_NOTE WHERE tnColorBg = '#ffdcb1'"));
        assertEquals(1, TestNotes.count("SELECT count(*) FROM CHECK_LIST WHERE checklistColorBg = '#ffdcb1'"));
        assertEquals(0xffffdcb1, background(card(home, 3).findViewById(R.id.home_tn_brief_container)));
        // Applying a colour also ends the selection.
        assertEquals("", selectedCount(home));

        card(home, 3).performLongClick();
        // The close button ends selection mode without touching the note's colour.
        home.findViewById(R.id.home_btn_close_action_mode).performClick();
        assertEquals("", selectedCount(home));
        assertEquals(View.GONE, home.findViewById(R.id.home_hold_menu).getVisibility());
        assertEquals(0xffffdcb1, background(card(home, 3).findViewById(R.id.home_tn_brief_container)));
    }

    /** Pin in an archive view unarchives and pins; the emptied archive says so, and all notes shows the note pinned. */
    @Test
    public void pinInTheArchiveUnarchivesAndPins() {
        long a = text("Kept", "01-02-2024 10:00", false, true, "#ffffff");
        text("Live", "02-02-2024 10:00", false, false, "#ffffff");
        HomeActivity home = open();
        filter(home, 1);
        assertEquals("Kept|", titles(home));

        // Kept is the only card, at position 2 behind the hidden headings.
        card(home, 2).performLongClick();
        home.findViewById(R.id.home_action_hold_pin).performClick();
        idle(1000);
        // The toast reports that the note was unarchived and pinned in one step.
        assertEquals(home.getString(R.string.home_unarchive_and_pin_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestNotes.count("SELECT count(*) FROM TEXT_NOTE WHERE tnIsAchieved = 0 AND tnPinState = 1 AND id = " + a));
        // Kept has left the archive, which is now empty and says so.
        assertEquals("", titles(home));
        assertEquals(home.getString(R.string.no_archive_note_message), emptyMessage(home));

        // Row 0, all notes, shows Kept pinned above Live.
        filter(home, 0);
        assertEquals("Pinned|Kept|Others|Live|", titles(home));
    }

    /** The count follows every tap; the last deselect closes the bar, and a tap then opens the note again. */
    @Test
    public void theCountShownFollowsSelectAndDeselect() {
        text("A", "01-02-2024 10:00", false, false, "#ffffff");
        text("B", "02-02-2024 10:00", true, false, "#ffffff");
        HomeActivity home = open();
        // B is pinned at position 1, and A follows the Others heading at position 3.
        card(home, 1).performLongClick();
        card(home, 3).performClick();
        assertEquals("2", selectedCount(home));
        // With B in the selection the action reads unpin; once only A is left it reads pin.
        assertEquals(home.getString(R.string.home_action_hold_unpin), pinLabel(home));
        card(home, 1).performClick();
        assertEquals("1", selectedCount(home));
        assertEquals(home.getString(R.string.home_action_hold_pin), pinLabel(home));
        card(home, 3).performClick();
        assertEquals("", selectedCount(home));
        // Deselecting the last note hides the hold menu and brings back the add button.
        assertEquals(View.GONE, home.findViewById(R.id.home_hold_menu).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab_menu_addNote).getVisibility());
        // None of these taps started an activity.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Outside selection mode the same tap opens A in AddTextNoteActivity.
        card(home, 3).performClick();
        idle(1000);
        assertEquals(AddTextNoteActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}

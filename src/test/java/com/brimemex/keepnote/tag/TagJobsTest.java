/*
 * Drives the tag screens under Robolectric from start to finish. A note editor, the home list or a
 * bare intent opens AddTagActivity or EditTagActivity, and the test taps rows, types names and
 * presses Done. It then checks both what the screen shows and the tables behind it. Helpers read
 * each screen as a list of plain strings (picker rows, chips, top dialog rows, editor rows), so a
 * test can compare a whole list at once. The main looper is idled after every action, because list
 * refreshes, activity starts and results are posted rather than run at once.
 */
package com.brimemex.keepnote.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.db.NoteDatabase;
import app.note.model.NoteDetail;
import app.note.model.NoteRecord;

@RunWith(RobolectricTestRunner.class)
public class TagJobsTest {
    /**
     * A fresh handle per test, used to seed tags, references and flags. The assertions read back
     * through TestNotes.count.
     */
    private NoteDatabase db;

    @Before
    public void setUp() {
        db = new NoteDatabase(RuntimeEnvironment.getApplication());
        // Written before any activity is built, and with commit rather than apply so the values
        // are already stored when setup reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brimemex.keepnote_preferences", 0).edit()
                .putBoolean("SHOULD_HIDE_GUIDE_NOTE", true).putBoolean("SHOULD_HIDE_GUIDE_HOME", true).commit();
    }

    private static void idle() {
        // Runs the main looper for a simulated second so posted work has finished before the next
        // read. Every helper that reads or taps views calls this first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Follows the tag screen the caller started for a result. */
    private static AddTagActivity picker(Activity caller, int requestCode) {
        idle();
        // The click only queued the start. After idling, the recorded intent is used to build the
        // picker, so it gets exactly the extras the caller sent.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // Pins the request code each caller uses. A change on either side fails here instead of
        // losing the result silently.
        assertEquals(requestCode, started.requestCode);
        AddTagActivity picker = Robolectric.buildActivity(AddTagActivity.class, started.intent).setup().get();
        idle();
        return picker;
    }

    /** The rows of the tag screen: the create header's text, or "name:ticked". */
    private static List<String> rows(AddTagActivity picker) {
        idle();
        RecyclerView list = picker.findViewById(R.id.rc_list_tags);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition gives null for rows that are not laid out, so this
            // helper needs every row on screen. The lists in these tests stay short.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView header = row.findViewById(R.id.header_tv_new_tag_name);
            // A row holding the header view is the create row and reads as its own text. Any other
            // row reads as name and tick state, for example "Work:true".
            rows.add(header != null ? header.getText().toString()
                    : ((TextView) row.findViewById(R.id.tag_name)).getText() + ":" + ((CheckBox) row.findViewById(R.id.checbox_tag_status)).isChecked());
        }
        return rows;
    }

    private static void clickRow(AddTagActivity picker, int position) {
        idle();
        RecyclerView list = picker.findViewById(R.id.rc_list_tags);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Back on the tag screen, then hands its result to the caller as the system would. */
    private static void back(AddTagActivity picker, Activity caller) {
        picker.findViewById(R.id.btn_add_tag_back).performClick();
        idle();
        // The back button must finish the picker, or no result would reach the caller below.
        assertTrue(picker.isFinishing());
        // Robolectric does not route results between activities. receiveResult hands the picker's
        // code and intent to the caller's onActivityResult, as the system would.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private static List<String> chips(Activity editor) {
        ViewGroup flex = editor.findViewById(R.id.flexbox_tag_view);
        List<String> chips = new ArrayList<>();
        // A hidden box reads as no chips, whatever children it holds, so an untagged note gives an
        // empty list.
        if (flex.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < flex.getChildCount(); i++) {
                chips.add(((TextView) flex.getChildAt(i)).getText().toString());
            }
        }
        return chips;
    }

    private long tagCount(String name) {
        // Reads the counter stored on the tag row, not the number of references. The tests check
        // that this counter stays in step with the references.
        return TestNotes.count("SELECT countNote FROM USER_TAG WHERE tagName=?", name);
    }

    private long textNote(String title) {
        return TestNotes.insert("TEXT_NOTE", TestNotes.textNote(title, null, "01-02-2026 10:00"));
    }

    private long checklist(String name) {
        return TestNotes.insert("CHECK_LIST", TestNotes.checklist(name, "01-02-2026 10:00"));
    }

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    private static View homeRow(HomeActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.db_list_user_note);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Rows of the top dialog as "title count" (the footer excluded). */
    private static List<String> topDialog(HomeActivity home) {
        home.findViewById(R.id.btn_home_show_top_dialog).performClick();
        idle();
        List<String> rows = new ArrayList<>();
        // The last adapter item is the footer and is skipped. Rows 0 and 1 keep their name in one
        // view and later rows in another, but all share the count view.
        for (int i = 0; i < home.topDialogList.getAdapter().getItemCount() - 1; i++) {
            View row = home.topDialogList.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(i <= 1 ? R.id.tv_top_dialog_no_tag : R.id.tv_top_dialog_by_tagname);
            rows.add(name.getText() + " " + ((TextView) row.findViewById(R.id.tv_top_dialog_no_tag_count_note)).getText());
        }
        return rows;
    }

    private static int position(HomeActivity home, long id, Class<?> type) {
        for (int i = 0; i < home.displayedItems.size(); i++) {
            Object item = home.displayedItems.get(i);
            // Text notes are NoteDetail and checklists are NoteRecord, kept in separate tables, so
            // a number alone could match one of each. The type is checked before the id.
            if (type.isInstance(item) && (item instanceof NoteDetail ? ((NoteDetail) item).id : ((NoteRecord) item).id) == id) {
                return i;
            }
        }
        throw new AssertionError("not shown: " + id);
    }

    private static List<String> editRows(EditTagActivity editor) {
        idle();
        RecyclerView list = editor.findViewById(R.id.rc_list_editable_tags);
        List<String> rows = new ArrayList<>();
        // Position 0 is the create row, so reading starts at 1 and takes each tag's editable text.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) editRow(editor, i).findViewById(R.id.ed_tag_content)).getText().toString());
        }
        return rows;
    }

    private static View editRow(EditTagActivity editor, int position) {
        RecyclerView list = editor.findViewById(R.id.rc_list_editable_tags);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        idle();
    }

    private static AddTagActivity picker(Intent extras) {
        // Builds the picker with no caller, for tests that only check the database after ticks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTagActivity.class).putExtras(extras);
        AddTagActivity picker = Robolectric.buildActivity(AddTagActivity.class, intent).setup().get();
        idle();
        return picker;
    }

    private static EditTagActivity tagEditor() {
        // With the flag false, the create row does not start open for typing. The empty-name test
        // taps its icon before save.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTagActivity.class).putExtra("EDIT_TAG_FLAG", false);
        EditTagActivity editor = Robolectric.buildActivity(EditTagActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    /** From a text note: list with ticks, filter, create from the header row, tick, back to the chips. */
    @Test
    public void tagATextNoteFromItsEditor() {
        // Both tags start at a count of 0, so every count checked later comes from this note
        // alone.
        db.insertUserTag("Work", 0);
        db.insertUserTag("Home", 0);
        AddTextNoteActivity editor = Robolectric.buildActivity(AddTextNoteActivity.class, new Intent()).setup().get();
        idle();
        editor.findViewById(R.id.addTn_btn_tag).performClick();
        AddTagActivity picker = picker(editor, 232);
        // A new note has nothing ticked yet.
        assertEquals(Arrays.asList("Home:false", "Work:false"), rows(picker));

        // "wo" matches Work regardless of case. The create header still shows, because no tag is
        // named exactly "wo".
        picker.mEdAddNewTag.setText("wo");
        assertEquals(Arrays.asList("Create \"wo\"", "Work:false"), rows(picker));
        picker.mEdAddNewTag.setText("Ideas");
        assertEquals(Arrays.asList("Create \"Ideas\""), rows(picker));
        // Tapping the header creates Ideas, ticks it and clears the filter. All three tags show
        // again, with the new one on top.
        clickRow(picker, 0);
        assertEquals(Arrays.asList("Ideas:true", "Home:false", "Work:false"), rows(picker));
        // Work moved to position 2 once Ideas took the top.
        clickRow(picker, 2);
        assertEquals(Arrays.asList("Ideas:true", "Home:false", "Work:true"), rows(picker));

        back(picker, editor);
        // Only ticked tags become chips, and in the picker's order.
        assertEquals(Arrays.asList("Ideas", "Work"), chips(editor));
        // The note was saved on the way, so noteId is set. It holds one reference per ticked tag:
        // 2.
        assertEquals(2, TestNotes.count("SELECT count(*) FROM TAG_REFERENCE WHERE textnoteId=?", editor.noteId));
        assertEquals(1, tagCount("Ideas"));
        assertEquals(1, tagCount("Work"));
        // Home was never ticked, so it stays at 0, while Ideas and Work each went from 0 to 1.
        assertEquals(0, tagCount("Home"));
        assertEquals(1, TestNotes.count("SELECT tnHasTag FROM TEXT_NOTE WHERE id=?", editor.noteId));
        // Tapping the chips opens the tag screen again, with the note's ticks.
        editor.findViewById(R.id.flexbox_tag_view).performClick();
        // The picker opens again with the same code. The ticks now come from the stored
        // references.
        assertEquals(Arrays.asList("Ideas:true", "Home:false", "Work:true"), rows(picker(editor, 232)));
    }

    /** From a checklist: create with Done, untick the tag it had, back to the chips. */
    @Test
    public void tagAChecklistFromItsEditor() {
        long trip = checklist("Trip");
        // Work starts at 1, matching its one reference. The -1 fills the text-note side, which
        // this reference does not use.
        long work = db.insertUserTag("Work", 1);
        db.insertTagReference(work, -1L, trip);
        db.insertUserTag("Home", 0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddChecklistNoteActivity.class)
                .putExtra("CHECK_LIST_ID", trip).putExtra("VIEW_DETAIL", true);
        AddChecklistNoteActivity editor = Robolectric.buildActivity(AddChecklistNoteActivity.class, open).setup().get();
        idle();
        // The checklist's existing tag is already a chip before the picker opens.
        assertEquals(Arrays.asList("Work"), chips(editor));
        editor.findViewById(R.id.addCln_btn_tag).performClick();
        AddTagActivity picker = picker(editor, 323);
        assertEquals(Arrays.asList("Home:false", "Work:true"), rows(picker));

        picker.mEdAddNewTag.setText("Packing");
        // Done on the name field creates and ticks the tag, just as tapping the header does.
        picker.mEdAddNewTag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Arrays.asList("Packing:true", "Home:false", "Work:true"), rows(picker));
        // Position 2 is Work. Unticking it takes its count from 1 to 0.
        clickRow(picker, 2);
        assertEquals(Arrays.asList("Packing:true", "Home:false", "Work:false"), rows(picker));

        back(picker, editor);
        assertEquals(Arrays.asList("Packing"), chips(editor));
        assertEquals(0, tagCount("Work"));
        assertEquals(1, tagCount("Packing"));
        // Only Packing's reference is left, and the checklist stays flagged as tagged because one
        // tag remains.
        assertEquals(1, TestNotes.count("SELECT count(*) FROM TAG_REFERENCE WHERE checklistId=?", trip));
        assertEquals(1, TestNotes.count("SELECT checklistHasTag FROM CHECK_LIST WHERE id=?", trip));
    }

    /** From home's hold menu: the tag goes on every selected note; the top dialog's counts follow. */
    @Test
    public void tagSeveralNotesFromHomesHoldMenu() {
        long call = textNote("Call");
        long trip = checklist("Trip");
        // A third, untagged note, so "Without label" still counts 1 after the other two are
        // tagged.
        textNote("Other");
        db.insertUserTag("Work", 0);
        HomeActivity home = home();
        // Positions are looked up instead of assumed, since home's order is not set by this test.
        // Each long press adds a note to the selection.
        homeRow(home, position(home, call, NoteDetail.class)).performLongClick();
        homeRow(home, position(home, trip, NoteRecord.class)).performLongClick();
        home.findViewById(R.id.home_action_hold_add_tag).performClick();
        AddTagActivity picker = picker(home, 913);
        // Selected notes reach the picker as "id_type" strings, with 1 for a text note and 2 for a
        // checklist, in selection order.
        assertEquals(Arrays.asList(call + "_1", trip + "_2"), picker.multipleNoteIds);
        assertEquals(Arrays.asList("Work:false"), rows(picker));
        // Ticking Work here puts it on both selected notes: its count goes from 0 to 2, with one
        // reference each.
        clickRow(picker, 0);
        back(picker, home);

        assertEquals(home.getString(R.string.home_action_change_label_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(2, tagCount("Work"));
        assertEquals(1, TestNotes.count("SELECT count(*) FROM TAG_REFERENCE WHERE textnoteId=?", call));
        assertEquals(1, TestNotes.count("SELECT count(*) FROM TAG_REFERENCE WHERE checklistId=?", trip));
        // All three notes are counted, one is still without a label, and Work is counted once per
        // tagged note.
        assertEquals(Arrays.asList("All notes 3", "Archive 0", "Without label 1", "Work 2"), topDialog(home));
    }

    /** From the top dialog's footer: create, rename, delete with confirm; the top dialog follows. */
    @Test
    public void manageTagsFromTheTopDialog() {
        long call = textNote("Call");
        long trip = checklist("Trip");
        long work = db.insertUserTag("Work", 1);
        db.insertTagReference(work, call, -1L);
        long homeTag = db.insertUserTag("Home", 1);
        db.insertTagReference(homeTag, -1L, trip);
        // The has-tag flags are set directly, so the seeded notes look tagged. "Without label"
        // reads 0 below.
        db.getWritableDatabase().execSQL("UPDATE TEXT_NOTE SET tnHasTag=1");
        db.getWritableDatabase().execSQL("UPDATE CHECK_LIST SET checklistHasTag=1");
        HomeActivity home = home();
        assertEquals(Arrays.asList("All notes 2", "Archive 0", "Without label 0", "Home 1", "Work 1"), topDialog(home));

        // The footer's create button opens the editor with its create row in edit mode.
        View footer = home.topDialogList.findViewHolderForAdapterPosition(home.topDialogList.getAdapter().getItemCount() - 1).itemView;
        // The footer is the last adapter item. Its create button starts the tag editor for a
        // result.
        click(footer, R.id.btn_top_dialog_create_tag);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(333, started.requestCode);
        EditTagActivity editor = Robolectric.buildActivity(EditTagActivity.class, started.intent).setup().get();
        // The create row at position 0 is not read, so the two existing tags are listed.
        assertEquals(Arrays.asList("Home", "Work"), editRows(editor));
        // The save icon is visible at once, which shows the create row opened ready to type.
        assertEquals(View.VISIBLE, editRow(editor, 0).findViewById(R.id.img_create_tag_icon_save).getVisibility());
        ((TextView) editRow(editor, 0).findViewById(R.id.ed_new_tag_content)).setText("Ideas");
        // Saving adds Ideas at the top of the tag rows.
        click(editRow(editor, 0), R.id.img_create_tag_icon_save);
        assertEquals(Arrays.asList("Ideas", "Home", "Work"), editRows(editor));

        // Rename: the edit icon opens the row, the same icon saves it.
        click(editRow(editor, 3), R.id.img_edit_tag_icon_edit);
        ((TextView) editRow(editor, 3).findViewById(R.id.ed_tag_content)).setText("Job");
        // The same icon toggles the row: the first tap opens it for editing and this second tap
        // saves. Row 3 is Work, since Ideas took the top.
        click(editRow(editor, 3), R.id.img_edit_tag_icon_edit);
        assertEquals(Arrays.asList("Ideas", "Home", "Job"), editRows(editor));

        // Delete, with confirm: the tag leaves its notes.
        click(editRow(editor, 2), R.id.img_edit_tag_icon_edit);
        // Remove is tapped while the row is open for editing. Row 2 is Home. The tap raises a
        // confirmation instead of deleting at once.
        click(editRow(editor, 2), R.id.img_edit_tag_icon_remove);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.remove_tag_alert_message),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Only the positive button deletes. The negative one is tested further down.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Ideas", "Job"), editRows(editor));

        editor.findViewById(R.id.btn_edit_tag_back).performClick();
        idle();
        assertTrue(editor.isFinishing());
        // The editor's result is handed to home by hand, as back() does for the picker, so home
        // reloads its tags.
        shadowOf(home).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        assertEquals(0, TestNotes.count("SELECT count(*) FROM TAG_REFERENCE WHERE tagId=?", homeTag));
        assertEquals(0, TestNotes.count("SELECT count(*) FROM USER_TAG WHERE id=?", homeTag));
        assertEquals("Job", home.noteDatabase.getTagsForTextNote(call).get(0).title);
        // Trip lost its only tag and now counts as without label. Ideas exists with no notes, so
        // it shows 0.
        assertEquals(Arrays.asList("All notes 2", "Archive 0", "Without label 1", "Ideas 0", "Job 1"), topDialog(home));
    }

    /** Ticking then unticking leaves each count where it was, for one note and for several. */
    @Test
    public void countsFollowTickAndUntick() {
        long a = textNote("A");
        long b = textNote("B");
        long c = textNote("C");
        // Work starts at 2, matching references from a and b. Note c starts untagged.
        long work = db.insertUserTag("Work", 2);
        db.insertTagReference(work, a, -1L);
        db.insertTagReference(work, b, -1L);

        // NOTE_TYPE 1 with NOTE_ID names a single text note, c.
        AddTagActivity picker = picker(new Intent().putExtra("NOTE_TYPE", 1).putExtra("NOTE_ID", c));
        // Ticking adds c: 2 goes to 3. Unticking takes it back to 2.
        clickRow(picker, 0);
        assertEquals(3, tagCount("Work"));
        clickRow(picker, 0);
        assertEquals(2, tagCount("Work"));
        // Tags made on the way (header row, then Done) come off again.
        picker.mEdAddNewTag.setText("Ideas");
        // The header creates Ideas and ticks it. Done then creates Plans and ticks it too.
        clickRow(picker, 0);
        picker.mEdAddNewTag.setText("Plans");
        picker.mEdAddNewTag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Each new tag now counts c once.
        assertEquals(1, tagCount("Ideas") * tagCount("Plans"));
        // Plans is newest, so it sits at 0 with Ideas at 1. Unticking both brings their counts to
        // 0, yet both tags stay listed.
        clickRow(picker, 0);
        clickRow(picker, 1);
        assertEquals(Arrays.asList("Plans:false", "Ideas:false", "Work:false"), rows(picker));
        assertEquals(0, tagCount("Ideas") + tagCount("Plans"));
        assertEquals(0, TestNotes.count("SELECT count(*) FROM TAG_REFERENCE WHERE textnoteId=?", c));

        // Several notes: a has Work already, c gets it; unticking takes it off both.
        ArrayList<CharSequence> ids = new ArrayList<>(Arrays.asList(a + "_1", c + "_1"));
        // Both ids carry type 1, so both are text notes. a already has Work and c does not.
        picker = picker(new Intent().putCharSequenceArrayListExtra("EXTRA_MULTIPLE_NOTE_IDS", ids));
        // Work is at position 2, behind Plans and Ideas. Ticking adds only c, since a already has
        // it: 2 goes to 3. Unticking removes it from both a and c: 3 goes to 1, leaving only b's
        // reference.
        clickRow(picker, 2);
        assertEquals(3, tagCount("Work"));
        clickRow(picker, 2);
        assertEquals(1, tagCount("Work"));
        assertEquals(1, TestNotes.count("SELECT count(*) FROM TAG_REFERENCE WHERE tagId=?", work));
    }

    /** An empty name, or an existing one typed in another case, makes no tag; a rename to empty is refused. */
    @Test
    public void emptyOrExistingNamesMakeNoTag() {
        db.insertUserTag("Work", 0);
        long a = textNote("A");
        AddTagActivity picker = picker(new Intent().putExtra("NOTE_TYPE", 1).putExtra("NOTE_ID", a));
        // Done on an empty field creates nothing.
        picker.mEdAddNewTag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        picker.mEdAddNewTag.setText("work");
        // "work" matches Work regardless of case, so no create header is offered.
        assertEquals(Arrays.asList("Work:false"), rows(picker));
        picker.mEdAddNewTag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Done on a name that exists in another case makes no second tag either.
        assertEquals(1, TestNotes.count("SELECT count(*) FROM USER_TAG"));
        picker.findViewById(R.id.btn_add_tag_back).performClick();
        // Nothing was ticked, so leaving reports RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

        EditTagActivity editor = tagEditor();
        // Opens the create row, then saves it empty: still only one tag.
        click(editRow(editor, 0), R.id.img_create_tag_icon);
        click(editRow(editor, 0), R.id.img_create_tag_icon_save);
        assertEquals(1, TestNotes.count("SELECT count(*) FROM USER_TAG"));
        // Row 1 is Work. Renaming it to empty is refused with a toast, and the stored name stays.
        click(editRow(editor, 1), R.id.img_edit_tag_icon_edit);
        ((TextView) editRow(editor, 1).findViewById(R.id.ed_tag_content)).setText("");
        click(editRow(editor, 1), R.id.img_edit_tag_icon_edit);
        assertEquals(editor.getString(R.string.edit_tag_alert_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("Work", db.getTags().get(0).title);
    }

    /** Cancel keeps a tag; deleting one leaves tagged only the notes that have another tag. */
    @Test
    public void deletingATagUntagsOnlyNotesLeftWithout() {
        long a = textNote("A");
        long b = checklist("B");
        // Counts match the references below. A has Work and Home, and B has only Home.
        long work = db.insertUserTag("Work", 1);
        long home = db.insertUserTag("Home", 2);
        db.insertTagReference(work, a, -1L);
        db.insertTagReference(home, a, -1L);
        db.insertTagReference(home, -1L, b);
        db.getWritableDatabase().execSQL("UPDATE TEXT_NOTE SET tnHasTag=1");
        db.getWritableDatabase().execSQL("UPDATE CHECK_LIST SET checklistHasTag=1");
        EditTagActivity editor = tagEditor();
        click(editRow(editor, 1), R.id.img_edit_tag_icon_edit);
        // Row 1 is Home. Here the confirmation is cancelled.
        click(editRow(editor, 1), R.id.img_edit_tag_icon_remove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Home", "Work"), editRows(editor));
        // After the cancel, all three references remain.
        assertEquals(3, TestNotes.count("SELECT count(*) FROM TAG_REFERENCE"));

        // Home is at row 1 again, and this time the delete is confirmed.
        click(editRow(editor, 1), R.id.img_edit_tag_icon_edit);
        click(editRow(editor, 1), R.id.img_edit_tag_icon_remove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Work"), editRows(editor));
        // A keeps its flag because Work remains. B lost its only tag, so its flag drops to 0.
        assertEquals(1, TestNotes.count("SELECT tnHasTag FROM TEXT_NOTE WHERE id=?", a));
        assertEquals(0, TestNotes.count("SELECT checklistHasTag FROM CHECK_LIST WHERE id=?", b));
    }
}

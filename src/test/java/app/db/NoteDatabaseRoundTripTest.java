package app.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.note.model.ByteChunk;
import app.note.model.ItemLists;
import app.note.model.ItemRecord;
import app.note.model.NoteDetail;
import app.note.model.NoteMeta;
import app.note.model.NoteRecord;
import app.note.model.NoteSummary;
import app.notes.reminder.ReminderData;
import d.e.b.b.e.d.AppUtils;

/**
 * Saves notes the way the editors do and reads them back through NoteDatabase under the names the
 * home screen, the editors, the widgets and the boot receiver use.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteDatabaseRoundTripTest {
    private static final String CREATED = "04-03-2024 09:00";
    private static final String EDITED = "05-03-2024 10:15";

    private Context context;
    private NoteDatabase db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = new NoteDatabase(context);
    }

    @After
    public void tearDown() {
        db.close();
    }

    /** The TEXT_NOTE row as AddTextNoteActivity.saveNote inserts it. */
    private long insertTextNote(String title, String content, boolean pinned, boolean archived) {
        ContentValues values = new ContentValues();
        values.put("tnTitle", title);
        values.put("tnContent", content);
        values.put("tnDateModified", CREATED);
        values.put("tnPinState", pinned ? 1 : 0);
        values.put("tnHasTag", 0);
        values.put("tnImageArrayId", "");
        values.put("tnIsAchieved", archived ? 1 : 0);
        values.put("tnColorBg", "#ffffff");
        return insert("TEXT_NOTE", values);
    }

    /** The CHECK_LIST row as AddChecklistNoteActivity.saveNoteIfNeeded inserts it. */
    private long insertChecklist(String title, boolean pinned, boolean archived) {
        ContentValues values = new ContentValues();
        values.put("checklistName", title);
        values.put("checklistDateModified", CREATED);
        values.put("checklistPinState", pinned ? 1 : 0);
        values.put("checklistHasTag", 0);
        values.put("checklistImageArrayId", "");
        values.put("checklistIsAchieved", archived ? 1 : 0);
        values.put("checklistColorBg", "#ffffff");
        return insert("CHECK_LIST", values);
    }

    private long insert(String table, ContentValues values) {
        SQLiteDatabase database = db.getWritableDatabase();
        try {
            return database.insertOrThrow(table, null, values);
        } finally {
            database.close();
        }
    }

    @Test
    public void textNoteWithTagColourPasswordAndReminderIsReadBack() {
        long id = insertTextNote("Shopping", "milk and eggs", true, false);
        long tagId = db.insertUserTag("home", 1);
        db.insertTagReference(tagId, id, -1L);
        db.updateTextNoteColorBg(id, EDITED, "#ffd4d4");
        db.updateTextNotePassword(id, EDITED, "1234");
        long reminderId = db.insertReminder(8, 30, 6, 3, 2024, 1, id, 2, true);

        NoteDetail note = db.getTextNote(id);
        assertEquals(id, note.id);
        assertEquals("Shopping", note.getTitle());
        assertEquals("milk and eggs", note.getSubtitle());
        assertEquals(EDITED, note.dateModified);
        assertEquals("#ffd4d4", note.colorBg);
        assertEquals("1234", note.body);

        List<NoteSummary> tags = db.getTagsForTextNote(id);
        assertEquals(1, tags.size());
        assertEquals(tagId, tags.get(0).noteId);
        assertEquals("home", tags.get(0).title);
        assertEquals(1, tags.get(0).priority);

        ReminderData reminder = db.getReminderForNote(id, 1);
        assertEquals(reminderId, reminder.id);
        assertEquals(id, reminder.noteId);
        assertEquals(1, reminder.noteType);
        assertEquals(8, reminder.hour);
        assertEquals(30, reminder.minute);
        assertEquals(6, reminder.day);
        assertEquals(3, reminder.month);
        assertEquals(2024, reminder.year);
        assertEquals(2, reminder.alarmType);
        assertTrue(reminder.ringtoneEnabled);
    }

    @Test
    public void checklistWithItemsTagImageReminderPasswordAndColourIsReadBack() {
        long id = insertChecklist("Packing", false, false);
        long passport = db.insertChecklistNote(id, "passport", true);
        long charger = db.insertChecklistNote(id, "charger", false);
        // The item order as saveCheckboxIds stores it: charger first.
        ContentValues order = new ContentValues();
        order.put("checklistId", id);
        order.put("checkboxIdsSorted", "[" + charger + "," + passport + "]");
        insert("CHECKBOX_ID_SORTED", order);
        long tagId = db.insertUserTag("travel", 0);
        db.insertTagReference(tagId, -1L, id);
        db.updateUserTagCount(tagId, db.countChecklistTags(tagId));
        byte[] png = {1, 2, 3};
        long imageId = db.insertImageAttachment(png, 6);
        db.updateChecklistImageArrayId(id, EDITED, String.valueOf(imageId));
        long reminderId = db.insertReminder(18, 45, 24, 12, 2030, 2, id, 3, false);
        db.updateChecklistPassword(id, EDITED, "4321");
        db.updateChecklistColorBg(id, "#d4ffd4", EDITED);

        NoteRecord note = db.getChecklist(id);
        assertEquals(id, note.id);
        assertEquals("Packing", note.getTitle());
        assertEquals(EDITED, note.dateModified);
        assertEquals("#d4ffd4", note.colorBg);
        assertEquals("#d4ffd4", db.getChecklistColorBg(id));
        assertEquals("4321", note.body);
        assertEquals(String.valueOf(imageId), note.getFooter());

        List<ItemRecord> items = AppUtils.sortByIdOrder(db.getChecklistNotes(id), db.getCheckboxIdsSorted(id));
        assertEquals(2, items.size());
        assertEquals(charger, items.get(0).id);
        assertEquals("charger", items.get(0).text);
        assertFalse(items.get(0).done);
        assertEquals(passport, items.get(1).id);
        assertEquals("passport", items.get(1).text);
        assertTrue(items.get(1).done);

        List<NoteSummary> tags = db.getTagsForChecklist(id);
        assertEquals(1, tags.size());
        assertEquals(tagId, tags.get(0).noteId);
        assertEquals("travel", tags.get(0).title);
        assertEquals(1, tags.get(0).priority);

        ByteChunk image = db.getImageAttachment(imageId);
        assertArrayEquals(png, image.data);
        assertEquals(6, image.length);

        ReminderData reminder = db.getReminderForNote(id, 2);
        assertEquals(reminderId, reminder.id);
        assertEquals(id, reminder.noteId);
        assertEquals(2, reminder.noteType);
        assertEquals(18, reminder.hour);
        assertEquals(45, reminder.minute);
        assertEquals(24, reminder.day);
        assertEquals(12, reminder.month);
        assertEquals(2030, reminder.year);
        assertEquals(3, reminder.alarmType);
        assertFalse(reminder.ringtoneEnabled);
    }

    @Test
    public void checklistIsDeletedWithItsItemsOrderAndTagAsTheEditorDoes() {
        long id = insertChecklist("Old", false, false);
        db.insertChecklistNote(id, "a", false);
        db.insertChecklistNote(id, "b", true);
        ContentValues order = new ContentValues();
        order.put("checklistId", id);
        order.put("checkboxIdsSorted", "[]");
        insert("CHECKBOX_ID_SORTED", order);
        long tagId = db.insertUserTag("old", 1);
        db.insertTagReference(tagId, -1L, id);

        assertTrue(db.deleteChecklist(id));
        assertEquals(2, db.deleteChecklistNotes(id));
        assertTrue(db.deleteCheckboxIdsSorted(id));
        assertTrue(db.deleteChecklistTagReference(tagId, id));
        db.updateUserTagCount(tagId, 0);

        assertTrue(db.getChecklistNotes(id).isEmpty());
        assertEquals(null, db.getCheckboxIdsSorted(id));
        assertEquals(0, db.countChecklistTags(tagId));
        assertEquals(0, db.getTags().get(0).priority);
    }

    @Test
    public void archivedAndPinnedAreReadBackInTheSenseTheyWereSaved() {
        long pinnedNote = insertTextNote("pinned", "", true, false);
        long archivedNote = insertTextNote("archived", "", false, true);
        long pinnedChecklist = insertChecklist("pinned", true, false);
        long archivedPinnedChecklist = insertChecklist("archived and pinned", true, true);

        NoteDetail pinned = db.getTextNote(pinnedNote);
        assertTrue(pinned.pinned);
        assertFalse(pinned.archived);
        NoteDetail archived = db.getTextNote(archivedNote);
        assertFalse(archived.pinned);
        assertTrue(archived.archived);

        // Home lists: activeItems holds the unpinned notes and doneItems the pinned ones.
        ItemLists home = db.getUnachievedTextNotes();
        assertTrue(home.activeItems.isEmpty());
        assertEquals(pinnedNote, ((NoteDetail) home.doneItems.get(0)).id);
        ItemLists archiveFolder = db.getAchievedTextNotes();
        assertEquals(archivedNote, ((NoteDetail) archiveFolder.activeItems.get(0)).id);
        assertTrue(((NoteDetail) archiveFolder.activeItems.get(0)).archived);
        assertTrue(archiveFolder.doneItems.isEmpty());

        ItemLists homeChecklists = db.getUnachievedChecklists();
        assertTrue(homeChecklists.activeItems.isEmpty());
        NoteRecord onHome = (NoteRecord) homeChecklists.doneItems.get(0);
        assertEquals(pinnedChecklist, onHome.id);
        assertTrue(onHome.pinned);
        assertFalse(onHome.archived);
        NoteRecord inFolder = (NoteRecord) db.getAchievedChecklists().doneItems.get(0);
        assertEquals(archivedPinnedChecklist, inFolder.id);
        assertTrue(inFolder.pinned);
        assertTrue(inFolder.archived);

        // Pinning from the archive view unarchives, as PinToggleClickListener does.
        db.updateTextNoteState(archivedNote, EDITED, false, true);
        db.updateChecklistState(archivedPinnedChecklist, EDITED, false, true);
        archived = db.getTextNote(archivedNote);
        assertTrue(archived.pinned);
        assertFalse(archived.archived);
        assertTrue(db.getAchievedChecklists().doneItems.isEmpty());
        assertEquals(2, db.getUnachievedChecklists().doneItems.size());
    }

    @Test
    public void widgetReferenceIsCountedReadBackAndRemoved() {
        db.insertWidgetReference(42, 7L, 2);

        assertEquals(1, db.countWidgetsForNote(7L, 2));
        assertEquals(0, db.countWidgetsForNote(7L, 1));
        assertEquals(42, db.getWidgetIdForNote(7L, 2));
        NoteMeta ref = db.getWidgetReferences().get(0);
        assertEquals(42, ref.type);
        assertEquals(7L, ref.timestamp);
        assertEquals(2, ref.position);

        assertTrue(db.deleteWidgetReference(42));
        assertEquals(0, db.countWidgetsForNote(7L, 2));
    }
}

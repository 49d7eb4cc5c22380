/*
 * Stores notes, checklists and their items, tags, image attachments, reminders, sorted checkbox
 * orders, widget links and two tables of link and image rows, all in one SQLite file, through a
 * single SQLiteOpenHelper subclass. onCreate builds all eleven tables at version 5 for a new file,
 * and onUpgrade adds, version by version, the columns and tables an older file lacks. Each data
 * method opens the database itself, runs one query, insert, update or delete, and closes its
 * cursor and the database before returning, so calls share no open connection or cursor. Many
 * readers map rows to model objects by fixed column position, but look up columns that upgrades
 * add by name. Most failures are caught and printed, then reported as a sentinel such as -1, 0,
 * false, null or an empty object.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import d.d.a.a.ListItem;
import app.note.model.ByteChunk;
import app.note.model.ItemLists;
import app.note.model.ItemRecord;
import app.note.model.NoteDetail;
import app.note.model.NoteMeta;
import app.note.model.NoteRecord;
import app.note.model.NoteSummary;
import app.notes.reminder.ReminderData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Because it extends SQLiteOpenHelper, the framework calls onCreate, onUpgrade or onDowngrade on
 * the first open, depending on the version stored in the file compared with DATABASE_VERSION.
 */
public class NoteDatabase extends SQLiteOpenHelper {
    /**
     * The helper opens or creates the file under this name in the app's database directory.
     * Changing the name would open a separate, empty database rather than rename the existing one.
     */
    private static final String DATABASE_NAME = "KeepNote.db";
    /**
     * Must equal the highest version handled in onUpgrade. Raising it needs a new "oldVersion < N"
     * block there, plus the same change to the matching CREATE string so that new and upgraded
     * files end up with the same schema.
     */
    private static final int DATABASE_VERSION = 5;

    // TABLE NAME
    public static final String TB_HOUSE_ADS_EXIT = "HOUSE_ADS_EXIT";
    /**
     * Table names are concatenated directly into SQL text throughout the class, so each must stay
     * a plain identifier. onCreate only runs for a new file, so renaming a constant would leave
     * existing files without the renamed table.
     */
    public static final String TB_HOUSE_ADS = "HOUSE_ADS";
    public static final String TB_TEXT_NOTE = "TEXT_NOTE";
    public static final String TB_CHECK_LIST = "CHECK_LIST";
    public static final String TB_CHECK_LIST_NOTE = "CHECK_LIST_NOTE";
    public static final String TB_TAG = "USER_TAG";
    public static final String TB_TAG_REFERENCE = "TAG_REFERENCE";
    public static final String TB_IMAGE_ATTACH = "IMAGE_ATTACH";
    public static final String TB_REMINDER = "REMINDER";
    public static final String TB_CHECKBOX_ID_SORTED = "CHECKBOX_ID_SORTED";
    public static final String TB_WIDGET_REFERENCE = "WIDGET_REFERENCE";

    // common column id
    public static final String id = "id";

    // column HOUSE_ADS_EXIT
    public static final String link_store = "link_store";
    public static final String packId = "packId";
    public static final String all_en_vi = "all_en_vi";
    public static final String text_install = "text_install";
    public static final String data_image = "data_image";

    // column HOUSE_ADS
    public static final String title = "title";
    public static final String link = "link";
    public static final String path = "path";
    public static final String link_icon = "link_icon";
    public static final String id_vn = "id_vn";
    public static final String packageName = "packageName";

    // column TEXT_NOTE
    public static final String tnTitle = "tnTitle";
    public static final String tnContent = "tnContent";
    public static final String tnDateModified = "tnDateModified";
    public static final String tnPinState = "tnPinState";
    public static final String tnHasTag = "tnHasTag";
    public static final String tnImageArrayId = "tnImageArrayId";
    public static final String tnIsAchieved = "tnIsAchieved";
    public static final String tnColorBg = "tnColorBg";
    public static final String tnPassword = "tnPassword";

    // column CHECK_LIST
    public static final String checklistName = "checklistName";
    public static final String checklistDateModified = "checklistDateModified";
    public static final String checklistPinState = "checklistPinState";
    public static final String checklistHasTag = "checklistHasTag";
    public static final String checklistImageArrayId = "checklistImageArrayId";
    public static final String checklistIsAchieved = "checklistIsAchieved";
    public static final String checklistColorBg = "checklistColorBg";
    public static final String checklistPassword = "checklistPassword";

    // column CHECK_LIST_NOTE
    public static final String checklistId = "checklistId";
    public static final String checklistNoteContent = "checklistNoteContent";
    public static final String checklistNoteStatus = "checklistNoteStatus";

    // column USER_TAG
    public static final String tagName = "tagName";
    public static final String countNote = "countNote";

    // column TAG_REFERENCE
    public static final String tagId = "tagId";
    /**
     * Holds a TEXT_NOTE id in TAG_REFERENCE, next to the checklistId column in the same row.
     */
    public static final String textnoteId = "textnoteId";

    // column IMAGE_ATTACH
    public static final String orientationCode = "orientationCode";
    public static final String imgBlob = "imgBlob";

    // column REMINDER
    public static final String hourToRemind = "hourToRemind";
    public static final String minuteToRemind = "minuteToRemind";
    public static final String dayToRemind = "dayToRemind";
    public static final String monthToRemind = "monthToRemind";
    public static final String yearToRemind = "yearToRemind";
    public static final String noteType = "noteType";
    /**
     * Shared by REMINDER and WIDGET_REFERENCE. In both tables it is read together with the note
     * type column to pick out one note.
     */
    public static final String noteId = "noteId";
    public static final String repeatCode = "repeatCode";
    /**
     * Added to REMINDER by the version 4 upgrade with default 0, so reminders saved before that
     * upgrade read back with the ringtone off.
     */
    public static final String hasRingtone = "hasRingtone";

    // column CHECKBOX_ID_SORTED
    public static final String checkboxIdsSorted = "checkboxIdsSorted";

    // column WIDGET_REFERENCE
    public static final String widgetId="widgetId";
    /**
     * Holds the same text as noteType, so WIDGET_REFERENCE and REMINDER share one column name. The
     * queries in this class use the two constants interchangeably.
     */
    public static final String _noteType="noteType";

    /**
     * Column positions here are what the text note readers rely on: 0 id, 1 title, 2 content, 3
     * date, 4 pin state, 6 image array id, 7 achieved. Inserting or reordering a column shifts
     * those indexes. Color and password are read by name instead.
     */
    private static final String TEXT_NOTE_CREATE =
            "CREATE TABLE " + TB_TEXT_NOTE + " (\n" +
                    "  " + id + " integer PRIMARY KEY,\n" +
                    "  " + tnTitle + " text,\n" +
                    "  " + tnContent + " text,\n" +
                    "  " + tnDateModified + " text,\n" +
                    "  " + tnPinState + " integer,\n" +
                    "  " + tnHasTag + " integer,\n" +
                    "  " + tnImageArrayId + " text,\n" +
                    "  " + tnIsAchieved + " integer,\n" +
                    "  " + tnColorBg + " text,\n" +
                    "  " + tnPassword + " text\n" +
                    ")";

    /**
     * Checklist readers index this layout by position: 0 id, 1 name, 2 date, 3 pin state, 5 image
     * array id, 6 achieved. Unlike TEXT_NOTE there is no content column, because the items live in
     * CHECK_LIST_NOTE.
     */
    private static final String CHECKLIST_CREATE =
            "CREATE TABLE " + TB_CHECK_LIST + " (\n" +
                    "  " + id + " integer PRIMARY KEY,\n" +
                    "  " + checklistName + " text,\n" +
                    "  " + checklistDateModified + " text,\n" +
                    "  " + checklistPinState + " integer,\n" +
                    "  " + checklistHasTag + " integer,\n" +
                    "  " + checklistImageArrayId + " text,\n" +
                    "  " + checklistIsAchieved + " integer,\n" +
                    "  " + checklistColorBg + " text,\n" +
                    "  " + checklistPassword + " text\n" +
                    ")";

    /**
     * Each row is one checklist item: 0 id, 1 owning checklist id, 2 text, 3 status stored as 1 or
     * 0 by insertChecklistNote.
     */
    private static final String CHECK_LIST_NOTE_CREATE =
            "CREATE TABLE " + TB_CHECK_LIST_NOTE + " (\n" +
                    "  " + id + " integer PRIMARY KEY,\n" +
                    "  " + checklistId + " integer,\n" +
                    "  " + checklistNoteContent + " text,\n" +
                    "  " + checklistNoteStatus + " integer\n" +
                    ")";
    /**
     * countNote is a stored number and is not derived from TAG_REFERENCE. It only changes through
     * insertUserTag and updateUserTagCount, so callers must keep it in step with the reference
     * rows themselves.
     */
    private static final String USER_TAG_CREATE =
            "CREATE TABLE " + TB_TAG + " (\n" +
                    "  " + id + " integer PRIMARY KEY,\n" +
                    "  " + tagName + " text,\n" +
                    "  " + countNote + " integer\n" +
                    ")";
    /**
     * A row links one tag to a note. Queries match text notes through textnoteId and checklists
     * through checklistId. countTagReferences counts by tagId alone, so rows of both kinds are
     * included.
     */
    private static final String TAG_REFERENCE_CREATE =
            "CREATE TABLE " + TB_TAG_REFERENCE + " (\n" +
                    "  " + id + " integer PRIMARY KEY,\n" +
                    "  " + tagId + " integer,\n" +
                    "  " + textnoteId + " integer,\n" +
                    "  " + checklistId + " integer\n" +
                    ")";
    /**
     * Image bytes are stored inline as a BLOB: 0 id, 1 bytes, 2 orientation code.
     * getImageAttachment reads them back at those positions.
     */
    private static final String IMAGE_ATTACH_CREATE =
            "CREATE TABLE " + TB_IMAGE_ATTACH + " (\n" +
                    "  " + id + " integer PRIMARY KEY,\n" +
                    "  " + imgBlob + " BLOB,\n" +
                    "  " + orientationCode + " integer\n" +
                    ")";
    /**
     * The path column is declared blob and receives PNG bytes from insertHouseAd, not a file path.
     * id_vn is never set by the shown insert, so it stays NULL.
     */
    private static final String HOUSE_ADS_CREATE =
            "CREATE TABLE " + TB_HOUSE_ADS + " (\n" +
                    "  " + id + " integer PRIMARY KEY,\n" +
                    "  " + title + " text,\n" +
                    "  " + link + " text,\n" +
                    "  " + path + " blob,\n" +
                    "  " + link_icon + " text,\n" +
                    "  " + id_vn + " numeric,\n" +
                    "  " + packageName + " text\n" +
                    ")";

    /**
     * Created alongside the other tables. clearTable can empty it, because that method deletes
     * from any table name it is given.
     */
    private static final String TB_HOUSE_ADS_EXIT_CREATE = "CREATE TABLE " + TB_HOUSE_ADS_EXIT + " (\n" +
            "  " + id + " integer PRIMARY KEY,\n" +
            "  " + link_store + " text,\n" +
            "  " + packId + " text,\n" +
            "  " + all_en_vi + " numeric,\n" +
            "  " + text_install + " text,\n" +
            "  " + data_image + " blob\n" +
            ")";

    /**
     * Reader positions: 1 hour, 2 minute, 3 day, 4 month, 5 year, 6 note type, 7 note id, 8 repeat
     * code. hasRingtone is added by the version 4 upgrade and is read by name.
     */
    private static final String REMINDER_CREATE =
            "CREATE TABLE " + TB_REMINDER + " (\n" +
                    "  " + id + " integer PRIMARY KEY,\n" +
                    "  " + hourToRemind + " integer,\n" +
                    "  " + minuteToRemind + " integer,\n" +
                    "  " + dayToRemind + " integer,\n" +
                    "  " + monthToRemind + " integer,\n" +
                    "  " + yearToRemind + " integer,\n" +
                    "  " + noteType + " integer,\n" +
                    "  " + noteId + " integer,\n" +
                    "  " + repeatCode + " integer,\n" +
                    "  " + hasRingtone + " integer\n" +
                    ")";

    /**
     * Holds one text value per checklist. getCheckboxIdsSorted returns that value as stored,
     * without splitting or parsing it.
     */
    private static final String CHECKBOX_ID_SORTED_CREATE =
            "CREATE TABLE " + TB_CHECKBOX_ID_SORTED + " (\n" +
                    "  " + id + " integer PRIMARY KEY,\n" +
                    "  " + checklistId + " integer,\n" +
                    "  " + checkboxIdsSorted + " text\n" +
                    ")";

    /**
     * Used both by onCreate and by the version 5 upgrade step, so a new file and an upgraded file
     * get the same table.
     */
    public static final String WIDGET_REFERENCE_CREATE=
        "CREATE TABLE " + TB_WIDGET_REFERENCE + " (\n" +
                "  " + id + " integer PRIMARY KEY,\n" +
                "  " + widgetId + " integer,\n" +
                "  " + noteId + " integer,\n" +
                "  " + _noteType + " integer\n" +
                ")";

    /**
     * Passing a null cursor factory makes the framework use its default cursors. The file is not
     * opened here; the first getWritableDatabase or getReadableDatabase call opens it and triggers
     * onCreate or onUpgrade.
     */
    public NoteDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file does not exist yet, and builds the full version 5 schema
        // directly, so a new install never passes through onUpgrade.
        db.execSQL(TB_HOUSE_ADS_EXIT_CREATE);
        db.execSQL(HOUSE_ADS_CREATE);
        db.execSQL(TEXT_NOTE_CREATE);
        db.execSQL(CHECKLIST_CREATE);
        db.execSQL(CHECK_LIST_NOTE_CREATE);
        db.execSQL(USER_TAG_CREATE);
        db.execSQL(TAG_REFERENCE_CREATE);
        db.execSQL(IMAGE_ATTACH_CREATE);
        db.execSQL(REMINDER_CREATE);
        db.execSQL(CHECKBOX_ID_SORTED_CREATE);
        db.execSQL(WIDGET_REFERENCE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The checks are cumulative, not exclusive. For example, with oldVersion 3 the version 4
        // block runs (create CHECKBOX_ID_SORTED, add hasRingtone) and then the version 5 block
        // (create WIDGET_REFERENCE). With oldVersion 1 all four blocks run in order.
        if (oldVersion < 2) { // update version 2
            // ALTER TABLE ADD COLUMN fills every existing row with the default, so notes saved
            // before version 2 read back with this color.
            db.execSQL("ALTER TABLE " + TB_TEXT_NOTE + " ADD COLUMN " + tnColorBg + " TEXT DEFAULT \"#ffffff\"");
            db.execSQL("ALTER TABLE " + TB_CHECK_LIST + " ADD COLUMN " + checklistColorBg + " TEXT DEFAULT \"#ffffff\"");
        }

        if (oldVersion < 3) { // update version 3
            // SQLite only allows adding a NOT NULL column if it carries a default, which is then
            // applied to every existing note and checklist row.
            db.execSQL("ALTER TABLE " + TB_TEXT_NOTE + " ADD COLUMN " + tnPassword + " TEXT NOT NULL DEFAULT \"\"");
            db.execSQL("ALTER TABLE " + TB_CHECK_LIST + " ADD COLUMN " + checklistPassword + " TEXT NOT NULL DEFAULT \"\"");
        }
        if (oldVersion < 4) { // update version 4
            // The table is created here, not altered, because files older than version 4 do not
            // have it. The reminder column is added in the same step.
            db.execSQL(CHECKBOX_ID_SORTED_CREATE);
            db.execSQL("ALTER TABLE " + TB_REMINDER + " ADD COLUMN " + hasRingtone + " integer DEFAULT 0");
        }
        // new DB version 5 is for widget reference
        if(oldVersion<5)
        {
            // Older files lack the widget table entirely, so the same CREATE string that onCreate
            // uses is run here.
            db.execSQL(WIDGET_REFERENCE_CREATE);
        }
    }


    /**
     * The base helper throws when the stored version is higher than DATABASE_VERSION. This empty
     * override lets such a file open with its schema untouched.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * get a text note by id
     *
     * @param mNoteId
     * @return the text note, empty if none was found
     */
    public NoteDetail getTextNote(long mNoteId) {
        // Created before the query, so when no row matches, or an exception is caught, the caller
        // gets this object with its default field values instead of null.
        NoteDetail textNoteModel = new NoteDetail();
        SQLiteDatabase database = this.getWritableDatabase();
        // The long id is concatenated into the SQL text rather than bound. Only the first matching
        // row is read.
        Cursor cursor = database.rawQuery("SELECT * FROM " + TB_TEXT_NOTE + " WHERE id =" + mNoteId, null);
        try {
            if (cursor.moveToFirst()) {
                textNoteModel.id = cursor.getLong(0);
                textNoteModel.title = cursor.getString(1);
                textNoteModel.content = cursor.getString(2);
                textNoteModel.dateModified = cursor.getString(3);
                textNoteModel.pinned = cursor.getInt(4) == 1;
                textNoteModel.imageArrayId = cursor.getString(6);
                textNoteModel.archived = cursor.getInt(7) == 1;
                // Color and password are looked up by name, not by position, because onUpgrade can
                // add these columns with ALTER TABLE.
                textNoteModel.colorBg = cursor.getString(cursor.getColumnIndex(tnColorBg));
                textNoteModel.setPassword(cursor.getString(cursor.getColumnIndex(tnPassword)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        return textNoteModel;
    }

    /**
     * get all notes from TEXT_NOTE table
     *
     * @return List<NoteDetail>
     */
    public List<NoteDetail> getTextNotes() {
        // Reads every text note row, archived or not, into a flat list in the order the query
        // returns them.
        List<NoteDetail> textNotes = new ArrayList<>();

        Cursor cursor = null;
        SQLiteDatabase database = this.getWritableDatabase();
        String GET_TEXT_NOTE = "SELECT * FROM " + TB_TEXT_NOTE;
        cursor = database.rawQuery(GET_TEXT_NOTE, null);

        try {
            if (cursor.moveToFirst()) {
                // The name lookups happen once, before the loop, because every row of the cursor
                // has the same column layout.
                int colorBgIndex = cursor.getColumnIndex(tnColorBg);
                int passwordIndex = cursor.getColumnIndex(tnPassword);
                do {
                    NoteDetail textNoteModel = new NoteDetail();
                    textNoteModel.id = cursor.getLong(0);
                    textNoteModel.title = cursor.getString(1);
                    textNoteModel.content = cursor.getString(2);
                    textNoteModel.dateModified = cursor.getString(3);
                    textNoteModel.imageArrayId = cursor.getString(6);
                    textNoteModel.colorBg = cursor.getString(colorBgIndex);
                    textNoteModel.setPassword(cursor.getString(passwordIndex));

                    textNotes.add(textNoteModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        return textNotes;
    }

    /**
     * return all achieved notes from Text note table
     *
     * @return ItemLists
     */
    public ItemLists getAchievedTextNotes() {

        // Both lists are filled from one query and handed to ItemLists. NoteDetail objects are
        // added to List<ListItem>, so NoteDetail must be assignable to ListItem.
        List<ListItem> itemNotPinned = new ArrayList<>();
        List<ListItem> itemPinned = new ArrayList<>();

        Cursor cursor = null;
        SQLiteDatabase database = this.getWritableDatabase();
        // Rows are filtered by the SQL, so every row reaching the loop has achieved = 1. That is
        // why archived is set to true below without reading column 7.
        String queryGetAchievedTextNote = "SELECT * FROM " + TB_TEXT_NOTE + " WHERE " + tnIsAchieved + " =1";
        cursor = database.rawQuery(queryGetAchievedTextNote, null);
        try {
            if (cursor.moveToFirst()) {
                int colorBgIndex = cursor.getColumnIndex(tnColorBg);
                int passwordIndex = cursor.getColumnIndex(tnPassword);
                do {
                    NoteDetail textNoteModel = new NoteDetail();
                    textNoteModel.id = cursor.getLong(0);
                    textNoteModel.title = cursor.getString(1);
                    textNoteModel.content = cursor.getString(2);
                    textNoteModel.dateModified = cursor.getString(3);
                    textNoteModel.pinned = cursor.getInt(4) == 1;
                    textNoteModel.imageArrayId = cursor.getString(6);
                    textNoteModel.archived = true;
                    textNoteModel.colorBg = cursor.getString(colorBgIndex);
                    textNoteModel.setPassword(cursor.getString(passwordIndex));

                    // Each row lands in exactly one list according to its pin state. For example,
                    // rows pinned 1, 0, 1 give two pinned items and one unpinned, each list
                    // keeping query order.
                    if (textNoteModel.pinned) {
                        itemPinned.add(textNoteModel);
                    } else {
                        itemNotPinned.add(textNoteModel);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        // ItemLists takes the unpinned list first and the pinned list second. All four split
        // readers in this class pass them in that order.
        return new ItemLists(itemNotPinned, itemPinned);
    }

    /**
     * get tags for a specific TextNote object.
     *
     * @param mNoteId
     */
    public List<NoteSummary> getTagsForTextNote(long mNoteId) {
        // Returns an empty list when the note has no tags or an exception is caught.
        List<NoteSummary> userTagModelList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase database = this.getWritableDatabase();
        // Implicit join: each TAG_REFERENCE row whose textnoteId equals the note id contributes
        // its USER_TAG row. The id is compared as a quoted literal, which SQLite converts to a
        // number against the integer column, so '7' matches 7. Two reference rows for the same tag
        // return that tag twice.
        String GET_TEXT_NOTE_TAG = "SELECT t.id, t.tagName, t.countNote FROM " +
                TB_TAG + " t, " + TB_TAG_REFERENCE + " r WHERE t.id = r." + tagId + " AND r." + textnoteId + " = '" + mNoteId + "'";

        cursor = database.rawQuery(GET_TEXT_NOTE_TAG, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    NoteSummary tagModel = new NoteSummary();
                    // Tag rows reuse NoteSummary: the tag id goes into noteId, the tag name into
                    // title, and the stored note count into priority.
                    tagModel.noteId = cursor.getLong(0);
                    tagModel.title = cursor.getString(1);
                    tagModel.priority = cursor.getInt(2);
                    userTagModelList.add(tagModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        return userTagModelList;
    }

    /**
     * get all notes from TEXT_NOTE table that is not achieved
     *
     * @return ItemLists
     */
    public ItemLists getUnachievedTextNotes() {
        // Unlike getAchievedTextNotes, this selects every row and filters in Java on column 7, so
        // only rows whose achieved value reads as 0 reach either list.
        List<ListItem> itemNotPinned = new ArrayList<>();
        List<ListItem> itemPinned = new ArrayList<>();
        SQLiteDatabase database = this.getWritableDatabase();
        String getUnachiedTextNotes = "SELECT * FROM " + TB_TEXT_NOTE;
        Cursor cursor = database.rawQuery(getUnachiedTextNotes, null);

        try {
            if (cursor.moveToFirst()) {
                int colorBgIndex = cursor.getColumnIndex(tnColorBg);
                int passwordIndex = cursor.getColumnIndex(tnPassword);
                do {
                    NoteDetail textNoteModel = new NoteDetail();
                    textNoteModel.id = cursor.getLong(0);
                    textNoteModel.title = cursor.getString(1);
                    textNoteModel.content = cursor.getString(2);
                    textNoteModel.dateModified = cursor.getString(3);
                    textNoteModel.pinned = cursor.getInt(4) == 1;
                    textNoteModel.imageArrayId = cursor.getString(6);
                    textNoteModel.colorBg = cursor.getString(colorBgIndex);
                    textNoteModel.setPassword(cursor.getString(passwordIndex));
                    // An achieved row is skipped here, after its model object has been built. Only
                    // rows that pass this check are split by pin state.
                    if (cursor.getInt(7) == 0) {
                        if (textNoteModel.pinned) {
                            itemPinned.add(textNoteModel);
                        } else {
                            itemNotPinned.add(textNoteModel);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        return new ItemLists(itemNotPinned, itemPinned);
    }

    /**
     * get a checklist by id
     *
     * @param checklistId
     */
    public NoteRecord getChecklist(long checklistId) {
        // Mirrors getTextNote for CHECK_LIST: an empty NoteRecord comes back when no row matches.
        // Item texts are not loaded here; getChecklistNotes reads those separately.
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor;
        NoteRecord item = new NoteRecord();

        cursor = database.rawQuery("SELECT * FROM " + TB_CHECK_LIST + " WHERE id=" + checklistId, null);
        try {
            if (cursor.moveToFirst()) {
                // Indexes follow CHECKLIST_CREATE. Position 4 (has-tag) is skipped, and position 5
                // holds the image array id, one lower than in TEXT_NOTE.
                item.id = cursor.getLong(0);
                item.title = cursor.getString(1);
                item.dateModified = cursor.getString(2);
                item.pinned = cursor.getInt(3) == 1 ? true : false;
                item.imageArrayId = cursor.getString(5);
                item.archived = cursor.getInt(6) == 1;
                item.colorBg = cursor.getString(cursor.getColumnIndex(checklistColorBg));
                item.setPassword(cursor.getString(cursor.getColumnIndex(checklistPassword)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        return item;
    }

    /**
     * get the background color of a checklist
     *
     * @param mChecklistId
     * @return the color, "#ffffff" if the id is -1 or the query fails
     */
    public String getChecklistColorBg(long mChecklistId) {
        // Gives "#ffffff" in three cases: an id of -1, no matching row, or a caught exception. If
        // the row exists but the column is NULL, getString returns null instead.
        String colorBg = "#ffffff";
        // The -1 check returns before any database is opened, so this case costs no query.
        if (mChecklistId == -1) {
            return "#ffffff";
        }
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT " + checklistColorBg + " FROM " + TB_CHECK_LIST + " WHERE id=" + mChecklistId, null);
        try {
            if (cursor.moveToFirst()) {
                colorBg = cursor.getString(cursor.getColumnIndex(checklistColorBg));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting on failure means a value read before the exception is never returned.
            colorBg = "#ffffff";
        } finally {
            cursor.close();
            database.close();
        }
        return colorBg;
    }

    /**
     * get all items from CHECK_LIST table
     *
     * @return List<NoteRecord>
     */
    public List<NoteRecord> getChecklists() {
        // Reads every checklist, archived or not, with pin and archive flags taken from columns 3
        // and 6.
        List<NoteRecord> noteChecklist = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase database = this.getWritableDatabase();
        String GET_CHECKLISTS = "SELECT * FROM " + TB_CHECK_LIST;
        cursor = database.rawQuery(GET_CHECKLISTS, null);
        try {
            if (cursor.moveToFirst()) {
                int colorBgIndex = cursor.getColumnIndex(checklistColorBg);
                int passwordIndex = cursor.getColumnIndex(checklistPassword);
                do {
                    NoteRecord checklistModel = new NoteRecord();
                    checklistModel.id = cursor.getLong(0);
                    checklistModel.title = cursor.getString(1);
                    checklistModel.dateModified = cursor.getString(2);
                    checklistModel.pinned = cursor.getInt(3) == 1;
                    checklistModel.imageArrayId = cursor.getString(5);
                    checklistModel.archived = cursor.getInt(6) == 1;
                    checklistModel.colorBg = cursor.getString(colorBgIndex);
                    checklistModel.setPassword(cursor.getString(passwordIndex));
                    noteChecklist.add(checklistModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        return noteChecklist;
    }

    /**
     * return all achieved checklists, split into not pinned and pinned
     *
     * @return ItemLists
     */
    public ItemLists getAchievedChecklists() {
        // The lists are declared pinned-first but passed to ItemLists unpinned-first at the
        // return, matching the text note version.
        List<ListItem> itemPinned = new ArrayList<>();
        List<ListItem> itemNotPinned = new ArrayList<>();
        SQLiteDatabase database = this.getWritableDatabase();
        String queryGetAchievedChecklists = "SELECT * FROM " + TB_CHECK_LIST + " WHERE " + checklistIsAchieved + "=1";
        Cursor cursor = database.rawQuery(queryGetAchievedChecklists, null);
        try {
            if (cursor.moveToFirst()) {
                int colorBgIndex = cursor.getColumnIndex(checklistColorBg);
                int passwordIndex = cursor.getColumnIndex(checklistPassword);
                do {
                    NoteRecord checklistModel = new NoteRecord();
                    checklistModel.id = cursor.getLong(0);
                    checklistModel.title = cursor.getString(1);
                    checklistModel.dateModified = cursor.getString(2);
                    checklistModel.pinned = cursor.getInt(3) == 1;
                    checklistModel.imageArrayId = cursor.getString(5);
                    checklistModel.archived = true;
                    checklistModel.colorBg = cursor.getString(colorBgIndex);
                    checklistModel.setPassword(cursor.getString(passwordIndex));
                    if (checklistModel.pinned) {
                        itemPinned.add(checklistModel);
                    } else {
                        itemNotPinned.add(checklistModel);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        // Same order as the other split readers: unpinned list, then pinned list.
        return new ItemLists(itemNotPinned, itemPinned);
    }

    /**
     * return all checklists that are not achieved, split into not pinned and pinned
     *
     * @return ItemLists
     */
    public ItemLists getUnachievedChecklists() {
        // Selects all checklists and drops archived ones in the loop instead of in SQL, like
        // getUnachievedTextNotes.
        List<ListItem> itemPinned = new ArrayList<>();
        List<ListItem> itemNotPinned = new ArrayList<>();
        SQLiteDatabase database = this.getWritableDatabase();
        String GET_CHECKLISTS = "SELECT * FROM " + TB_CHECK_LIST;
        Cursor cursor = database.rawQuery(GET_CHECKLISTS, null);
        try {
            if (cursor.moveToFirst()) {
                int colorBgIndex = cursor.getColumnIndex(checklistColorBg);
                int passwordIndex = cursor.getColumnIndex(checklistPassword);
                do {
                    NoteRecord checklistModel = new NoteRecord();
                    checklistModel.id = cursor.getLong(0);
                    checklistModel.title = cursor.getString(1);
                    checklistModel.dateModified = cursor.getString(2);
                    checklistModel.pinned = cursor.getInt(3) == 1;
                    checklistModel.imageArrayId = cursor.getString(5);
                    checklistModel.colorBg = cursor.getString(colorBgIndex);
                    checklistModel.setPassword(cursor.getString(passwordIndex));
                    // Column 6 is the achieved flag. Only rows where it reads 0 are kept and split
                    // by pin state.
                    if (cursor.getInt(6) == 0) {
                        if (checklistModel.pinned) {
                            itemPinned.add(checklistModel);
                        } else {
                            itemNotPinned.add(checklistModel);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        return new ItemLists(itemNotPinned, itemPinned);
    }

    /**
     * show all items from Tag table, last row first
     *
     * @return List<NoteSummary>
     */
    public List<NoteSummary> getTags() {
        // Reads every tag with the same field mapping as getTagsForTextNote: id to noteId, name to
        // title, count to priority.
        List<NoteSummary> itemModelArrayList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase database = this.getWritableDatabase();
        String GET_TAG = "SELECT * FROM " + TB_TAG;
        cursor = database.rawQuery(GET_TAG, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    NoteSummary tagModel = new NoteSummary();
                    tagModel.noteId = cursor.getLong(0);
                    tagModel.title = cursor.getString(1);
                    tagModel.priority = cursor.getInt(2);
                    // Inserting at index 0 reverses the query order: rows A, B, C give the list
                    // [C, B, A]. The query has no ORDER BY, so "last" means last as returned by
                    // SQLite.
                    itemModelArrayList.add(0, tagModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        return itemModelArrayList;
    }


    /**
     * get tags for a specific checklist
     *
     * @param mNoteId
     * @return all tags
     */
    public List<NoteSummary> getTagsForChecklist(long mNoteId) {
        // Same join as getTagsForTextNote, but matched through TAG_REFERENCE.checklistId, so a tag
        // linked only to text notes does not appear here.
        List<NoteSummary> userTagModelList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase database = this.getWritableDatabase();
        // As with text notes, the quoted id is compared numerically against the integer
        // checklistId column.
        String GET_CHECKLIST_TAG = "SELECT t.id, t.tagName, t.countNote FROM " +
                TB_TAG + " t, " + TB_TAG_REFERENCE + " r WHERE t.id = r." + tagId + " AND r." + checklistId + " = '" + mNoteId + "'";

        cursor = database.rawQuery(GET_CHECKLIST_TAG, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    NoteSummary tagModel = new NoteSummary();
                    tagModel.noteId = cursor.getLong(0);
                    tagModel.title = cursor.getString(1);
                    tagModel.priority = cursor.getInt(2);
                    userTagModelList.add(tagModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        return userTagModelList;
    }

    /**
     * delete a text note
     *
     * @param id
     * @return boolean
     */
    public boolean deleteTextNote(long id) {
        // Deletes only the TEXT_NOTE row. Tag references, reminders and widget links that point at
        // the note are left for other methods to remove.
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result = false;
        try {
            // The parameter named id shadows the column constant, so the constant is qualified
            // here. The value is bound through "?", not concatenated.
            int affectedRow = db.delete(TB_TEXT_NOTE, NoteDatabase.id + "=?", new String[]{String.valueOf(id)});
            if (affectedRow > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * delete a checklist
     *
     * @param id
     * @return boolean
     */
    public boolean deleteChecklist(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result = false;
        try {
            int affectedRow = db.delete(TB_CHECK_LIST, NoteDatabase.id + "=?", new String[]{String.valueOf(id)});
            if (affectedRow > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * delete all checklist notes
     *
     * @param checklistId
     * @return affected rows number
     */
    public int deleteChecklistNotes(long checklistId) {
        // Removes every item row of the checklist and returns how many were removed. For a
        // checklist with three items this is 3. A checklist with no items, or a caught exception,
        // gives 0.
        int affectedRows = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            affectedRows = db.delete(TB_CHECK_LIST_NOTE, NoteDatabase.checklistId + "=?", new String[]{String.valueOf(checklistId)});
        } catch (Exception e) {
            e.printStackTrace();
            affectedRows = 0;
        } finally {
            db.close();
        }
        return affectedRows;
    }

    /**
     * insert data to USER_TAG table
     *
     * @param tagName
     * @param countNote
     * @return new row id
     */
    public long insertUserTag(String tagName, int countNote) {
        // Returns the new row id, or -1 when the insert throws. The starting value -1 is what
        // remains after a failure.
        ContentValues values = new ContentValues();
        long tagId = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // The parameters shadow the column constants, so the constants are qualified with the
            // class name. Without this, the parameter value would be used as the column name.
            values.put(NoteDatabase.tagName, tagName);
            values.put(NoteDatabase.countNote, countNote);
            // insertOrThrow throws instead of returning -1 on failure. The catch below turns that
            // into the -1 kept in tagId.
            tagId = db.insertOrThrow(TB_TAG, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return tagId;
    }

    /**
     * insert data to Tag reference table
     *
     * @param tagId
     * @param noteId
     * @param checklistId
     * @return row id
     */
    public long insertTagReference(long tagId, long noteId, long checklistId) {
        // All three ids are written to every reference row. Queries later pick a text note through
        // textnoteId and a checklist through checklistId, so the caller decides which value
        // identifies the note.
        long rowid = -1;
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // this.tagId resolves to the static column constant, while the bare tagId is the
            // parameter. Dropping "this." would use the id number as the column name.
            values.put(this.tagId, tagId);
            values.put(this.textnoteId, noteId);
            values.put(this.checklistId, checklistId);
            rowid = db.insertOrThrow(TB_TAG_REFERENCE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return rowid;
    }

    /**
     * insert data to CheckList Note table
     *
     * @param checklistId
     * @param checklistNoteContent
     * @param checklistNoteStatus
     * @return new row id
     */
    public long insertChecklistNote(long checklistId, String checklistNoteContent, boolean checklistNoteStatus) {
        // Returns the new item's row id, or -1 when the insert throws.
        long rowid = -1;
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            values.put(this.checklistId, checklistId);
            values.put(this.checklistNoteContent, checklistNoteContent);
            // The boolean is stored as 1 or 0. getChecklistNotes reads 1 as done.
            values.put(this.checklistNoteStatus, checklistNoteStatus ? 1 : 0);
            rowid = db.insertOrThrow(TB_CHECK_LIST_NOTE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return rowid;
    }

    /**
     * Luu hinh vao db
     *
     * @param img
     * @param orientationCode
     * @return id cua row duoc insert vao DB
     */
    public long insertImageAttachment(byte[] img, int orientationCode) {
        // The byte array is stored unchanged in imgBlob. The returned row id is what
        // getImageAttachment later takes to read it back.
        long rowid = -1;
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            values.put(imgBlob, img);
            values.put(NoteDatabase.orientationCode, orientationCode);
            rowid = db.insertOrThrow(TB_IMAGE_ATTACH, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return rowid;
    }

    /**
     * Stores one row from a bitmap plus four strings. Failures, including a null bitmap, are
     * caught and printed, nothing is inserted, and the caller is not told.
     */
    public void insertHouseAd(String mTitle, String mLink, Bitmap mBitmap, String mLink_icon,String mPackageName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put(title, mTitle);
            values.put(link, mLink);
            values.put(packageName,mPackageName);
            values.put(link_icon, mLink_icon);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The bitmap is encoded as PNG into memory, so what is stored is the encoded file
            // bytes, not raw pixels.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // The PNG bytes go into the blob column named path.
            values.put(path, stream.toByteArray());
            db.insertOrThrow(TB_HOUSE_ADS, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Returns true when at least one sorted-order row for the checklist was removed, and false
     * when none existed or the delete threw.
     */
    public boolean deleteCheckboxIdsSorted(long mCheckListId) {
        SQLiteDatabase db=this.getWritableDatabase();
        boolean result = false;
        try{
            int affectedRow = db.delete(TB_CHECKBOX_ID_SORTED, checklistId + "=?", new String[]{String.valueOf(mCheckListId)});
            if (affectedRow > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * get max of a column in a table.
     * example: MAX(IMAGE_ATTACH.id)
     *                            |
     *                    TB_IMAGE_ATTACH
     *
     * @param tableName
     * @return max value, 0 if the query fails
     */
    public int getMaxValue(String tableName, String columnName) {
        // Returns the largest value of a column as an int, 0 on any exception. The long result is
        // narrowed to int, so only values in int range come back unchanged.
        SQLiteDatabase db = this.getWritableDatabase();
        int maxId = 0;
        // Both names are concatenated into the SQL, so the caller must pass real identifiers, such
        // as TB_IMAGE_ATTACH and the id column, which gives SELECT MAX(id) FROM IMAGE_ATTACH.
        String queryString = "SELECT MAX(" + columnName + ") FROM " + tableName;
        try {
            // longForQuery reads the single value in the first row and first column of the result.
            maxId = (int) DatabaseUtils.longForQuery(db, queryString, null);
            db.close();
        } catch (Exception e) {
            maxId = 0;
        } finally {
            db.close();
        }
        return maxId;
    }

    /**
     * Rewrites title, content, date and both flags in one update. Color, password, image array id
     * and has-tag are left as they are.
     */
    public int updateTextNote(long mTnId, String mTnTitle, String mTnContent, String mTnDateModified, boolean mTnPinState, boolean mTnIsAchieved) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        int rowId = -1;
        try {
            values.put(tnTitle, mTnTitle);
            values.put(tnContent, mTnContent);
            values.put(tnDateModified, mTnDateModified);
            values.put(tnPinState, mTnPinState ? 1 : 0);
            values.put(tnIsAchieved, mTnIsAchieved ? 1 : 0);
            // db.update returns how many rows changed, so the result is 1 for an existing id, 0
            // for an unknown one, and -1 only if an exception was caught.
            rowId = db.update(TB_TEXT_NOTE, values, "id=?", new String[]{String.valueOf(mTnId)});
        } catch (Exception e) {
            e.printStackTrace();
            rowId = -1;
        } finally {
            db.close();
        }
        return rowId;
    }

    /**
     * Returns the checklist's items in query order, with an empty list when it has none.
     */
    public List<ItemRecord> getChecklistNotes(long mIdCheck) {
        List<ItemRecord> itemNotes = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase database = this.getWritableDatabase();
        // The id is concatenated into the WHERE clause. Every item row of that checklist is
        // returned.
        String getCheckListNote = "SELECT * FROM " + TB_CHECK_LIST_NOTE + " WHERE " + checklistId + " =" + mIdCheck;
        cursor = database.rawQuery(getCheckListNote, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    ItemRecord item = new ItemRecord();
                    item.id = cursor.getLong(0);
                    cursor.getLong(1); // checklistId
                    item.text = cursor.getString(2);
                    // Status 1 maps to done. Any other value maps to not done.
                    item.done = (cursor.getInt(3) == 1);
                    itemNotes.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        return itemNotes;
    }

    /**
     * inserts a reminder.
     *
     * @return new row id
     */
    public long insertReminder(int hour, int minute, int day, int month, int year, int noteType, long noteId, int repeatCode, boolean hasRingtone) {
        // Returns the new reminder's row id. The return inside try still runs the finally block,
        // so the database is closed before the value reaches the caller. Only the catch path falls
        // through to -1.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put(hourToRemind, hour);
            values.put(minuteToRemind, minute);
            values.put(dayToRemind, day);
            values.put(monthToRemind, month);
            values.put(yearToRemind, year);
            values.put(NoteDatabase.noteType, noteType);
            values.put(NoteDatabase.noteId, noteId);
            values.put(NoteDatabase.repeatCode, repeatCode);
            values.put(NoteDatabase.hasRingtone, hasRingtone ? 1 : 0);
            // Nothing stops a second reminder row for the same note and type. getReminderForNote
            // reads only the first match.
            return db.insertOrThrow(TB_REMINDER, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return -1;
    }

    /**
     * gets a reminder for a specific note.
     *
     * @return the reminder, null if none was found
     */
    public ReminderData getReminderForNote(long mIdNote, int mNoteType) {
        // Finds a reminder by note id together with note type, because text notes and checklists
        // have separate id sequences that can overlap.
        SQLiteDatabase db = this.getWritableDatabase();
        // Both numbers are concatenated into the SQL text.
        String query = "SELECT * FROM " + TB_REMINDER + " WHERE " + noteId + "=" + mIdNote + " AND " + noteType + "=" + mNoteType;
        Cursor cursor = db.rawQuery(query, null);
        ReminderData r = null;
        try {
            // The object is created only when a row exists, so null means no reminder for that
            // note, or a caught exception.
            if (cursor.moveToFirst()) {
                r = new ReminderData();
                // db column indexes start from 0
                r.id = cursor.getLong(0);
                r.hour = cursor.getInt(1);
                r.minute = cursor.getInt(2);
                r.day = cursor.getInt(3);
                r.month = cursor.getInt(4);
                r.year = cursor.getInt(5);
                // Note id and note type are read from positions 7 and 6, matching REMINDER_CREATE,
                // where noteType comes before noteId.
                r.noteId = cursor.getLong(7);
                r.noteType = cursor.getInt(6);
                // alarmType is filled from position 8, the repeatCode column.
                r.alarmType = cursor.getInt(8);
                // Read by name, because this column is added by the version 4 upgrade.
                r.ringtoneEnabled = (cursor.getInt(cursor.getColumnIndex(hasRingtone)) == 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return r;
    }

    /**
     * get all reminders
     */
    public List<ReminderData> getReminders() {
        // Reads every reminder with the same positional mapping as getReminderForNote. An empty
        // table gives an empty list.
        List<ReminderData> mList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM " + TB_REMINDER;
        Cursor cursor = db.rawQuery(query, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    ReminderData r = new ReminderData();
                    r.id = cursor.getLong(0);
                    r.hour = cursor.getInt(1);
                    r.minute = cursor.getInt(2);
                    r.day = cursor.getInt(3);
                    r.month = cursor.getInt(4);
                    r.year = cursor.getInt(5);
                    r.noteId = cursor.getLong(7);
                    r.noteType = cursor.getInt(6);
                    r.alarmType = cursor.getInt(8);
                    r.ringtoneEnabled = (cursor.getInt(cursor.getColumnIndex(hasRingtone)) == 1);
                    mList.add(r);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return mList;
    }

    /**
     * updates a reminder setting.
     *
     * @param mCurrentHour
     * @param mCurrentMinute
     * @param mCurrentDay
     * @param mCurrentMonth
     * @param mCurrentYear
     * @param _noteType
     * @param _noteId
     * @param mRepeatCode
     */
    public int updateReminder(long mId, int mCurrentHour, int mCurrentMinute, int mCurrentDay, int mCurrentMonth, int mCurrentYear, int _noteType, long _noteId, int mRepeatCode, boolean ringtone) {
        // Rewrites every reminder column of the row with the given id, including its note id and
        // type. Returns the changed-row count: 1, 0 for an unknown id, or -1 on exception.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        int rowId = -1;
        try {
            values.put(hourToRemind, mCurrentHour);
            values.put(minuteToRemind, mCurrentMinute);
            values.put(dayToRemind, mCurrentDay);
            values.put(monthToRemind, mCurrentMonth);
            values.put(yearToRemind, mCurrentYear);
            values.put(noteType, _noteType);
            values.put(noteId, _noteId);
            values.put(repeatCode, mRepeatCode);
            values.put(hasRingtone, ringtone ? 1 : 0);
            // The row is chosen by the reminder's own id, not by note id, so mId must come from a
            // reminder read earlier.
            rowId = db.update(TB_REMINDER, values, "id=?", new String[]{String.valueOf(mId)});
        } catch (Exception e) {
            e.printStackTrace();
            rowId = -1;
        } finally {
            db.close();
        }
        return rowId;
    }

    /**
     * deletes a reminder.
     *
     * @param mId reminder id
     */
    public boolean deleteReminder(long mId) {
        // Deletes by reminder id. Returns true only when a row was removed.
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result = false;
        try {
            int affectedRow = db.delete(TB_REMINDER, NoteDatabase.id + "=?", new String[]{String.valueOf(mId)});
            if (affectedRow > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Returns null when no attachment has this id or the read fails. Otherwise the stored bytes
     * and orientation come back in a ByteChunk.
     */
    public ByteChunk getImageAttachment(long mAttachmentId) {
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "SELECT * FROM " + TB_IMAGE_ATTACH + " WHERE id=" + mAttachmentId;
        ByteChunk item = null;
        Cursor cursor = database.rawQuery(query, null);
        try {
            if (cursor.moveToFirst()) {
                item = new ByteChunk();
                cursor.getLong(0);
                item.data = cursor.getBlob(1);
                item.orientation = cursor.getInt(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        return item;
    }

    /**
     * gets the sorted checkbox ids of a specific checklist.
     *
     * @return the ids, null if none were found
     */
    public String getCheckboxIdsSorted(long mIdNote) {
        // Returns the first stored text for the checklist. It is null when there is no row, when
        // the stored value is NULL, or after a caught exception.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT " + checkboxIdsSorted + " FROM " + TB_CHECKBOX_ID_SORTED + " WHERE " + checklistId + "=" + mIdNote;
        Cursor cursor = db.rawQuery(query, null);
        String r = null;
        try {
            if (cursor.moveToFirst()) {
                r = cursor.getString(cursor.getColumnIndex(checkboxIdsSorted));
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = null;
        } finally {
            cursor.close();
            db.close();
        }
        return r;
    }

    /**
     * updates the tagged note count of a user tag.
     * Used to change tagged note count after deleting a tag reference.
     */
    public int updateUserTagCount(long mTagId, int mCount) {
        // Sets the stored count directly to mCount rather than adding to it. Callers compute the
        // new value, for example from countTagReferences.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        int rowId = -1;
        try {
            values.put(countNote, mCount);
            rowId = db.update(TB_TAG, values, "id=?", new String[]{String.valueOf(mTagId)});
        } catch (Exception e) {
            e.printStackTrace();
            rowId = -1;
        } finally {
            db.close();
        }
        return rowId;
    }

    /**
     * updates the achieved and pinned state of a checklist.
     */
    public int updateChecklistState(long mCheckListId, String mChecklistDateModify, boolean mIsAchieved, boolean mIsPinState) {
        // Writes the date and both flags together. Name, color, password and image array id keep
        // their values. Returns the changed-row count, or -1 on exception.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        int rowId = -1;
        try {
            values.put(checklistDateModified, mChecklistDateModify);
            values.put(checklistIsAchieved, mIsAchieved ? 1 : 0);
            values.put(checklistPinState, mIsPinState ? 1 : 0);
            rowId = db.update(TB_CHECK_LIST, values, "id=?", new String[]{String.valueOf(mCheckListId)});
        } catch (Exception e) {
            e.printStackTrace();
            rowId = -1;
        } finally {
            db.close();
        }
        return rowId;
    }

    /**
     * updates the image array id of a checklist.
     */
    public int updateChecklistImageArrayId(long mCheckListId, String mChecklistDateModify, String mReplacedImageArrayId) {
        // Replaces the whole image array id text with the given value and updates the date at the
        // same time.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        int rowId = -1;
        try {
            values.put(checklistDateModified, mChecklistDateModify);
            values.put(checklistImageArrayId, mReplacedImageArrayId);
            rowId = db.update(TB_CHECK_LIST, values, "id=?", new String[]{String.valueOf(mCheckListId)});
        } catch (Exception e) {
            e.printStackTrace();
            rowId = -1;
        } finally {
            db.close();
        }
        return rowId;
    }

    /**
     * deletes a specific tag from a specific checklist.
     *
     * @param mTagId
     * @param mIdNote
     */
    public boolean deleteChecklistTagReference(long mTagId, long mIdNote) {
        // Removes every reference row linking this tag to this checklist, so duplicated links are
        // all removed at once. Returns true when at least one row went away.
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result = false;
        try {
            // Both conditions are bound through "?". The match is on checklistId, so a text note
            // reference with the same tag is not touched.
            int affectedRow = db.delete(TB_TAG_REFERENCE, tagId + "=? AND " + checklistId + "=?", new String[]{String.valueOf(mTagId), String.valueOf(mIdNote)});
            if (affectedRow > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Check that a tag is attached to a checklist.
     *
     * @param tagId
     * @param idNote
     * @return true if a tag is attached to a checklist. false otherwise.
     */
    public boolean hasChecklistTag(long tagId, long idNote) {
        // Opens a readable database, since it only counts rows. There is no try block, so an
        // exception from the count reaches the caller.
        SQLiteDatabase db = this.getReadableDatabase();
        String queryString = NoteDatabase.tagId + "=? AND " + checklistId + "=?";
        String[] queryValues = new String[]{String.valueOf(tagId), String.valueOf(idNote)};
        // queryNumEntries runs a COUNT over the rows matching the bound condition. Any count above
        // 0 means the link exists.
        int count = (int) DatabaseUtils.queryNumEntries(db, TB_TAG_REFERENCE, queryString, queryValues);
        db.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * deletes a specific tag from a specific note.
     *
     * @param mTagId
     * @param mIdNote
     */
    public boolean deleteTextNoteTagReference(long mTagId, long mIdNote) {
        // Text note counterpart of deleteChecklistTagReference: it matches on textnoteId, so
        // checklist links to the same tag stay in place.
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result = false;
        try {
            int affectedRow = db.delete(TB_TAG_REFERENCE, tagId + "=? AND " + textnoteId + "=?", new String[]{String.valueOf(mTagId), String.valueOf(mIdNote)});
            if (affectedRow > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Check that a tag is attached to a text note.
     *
     * @param tagId
     * @param noteId
     * @return true if a tag is attached to a text note, false otherwise.
     */
    public boolean hasTextNoteTag(long tagId, long noteId) {
        // Same count as hasChecklistTag, but on the textnoteId column. The parameter names shadow
        // the column constants, hence the qualified NoteDatabase.tagId.
        SQLiteDatabase db = this.getReadableDatabase();
        String queryString = NoteDatabase.tagId + "=? AND " + textnoteId + "=?";
        String[] queryValues = new String[]{String.valueOf(tagId), String.valueOf(noteId)};
        int count = (int) DatabaseUtils.queryNumEntries(db, TB_TAG_REFERENCE, queryString, queryValues);
        db.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Count how many references a tag has in TAG_REFERENCE.
     *
     * @param tagId
     */
    public int countTagReferences(long tagId) {
        // Counts the tag's references across text notes and checklists together, since only tagId
        // is filtered. For example, two text note rows plus one checklist row give 3.
        SQLiteDatabase db = this.getReadableDatabase();
        String queryString = NoteDatabase.tagId + " =?";
        String[] queryValues = new String[]{String.valueOf(tagId)};
        int count = (int) DatabaseUtils.queryNumEntries(db, TB_TAG_REFERENCE, queryString, queryValues);
        db.close();
        return count;
    }

    /**
     * Sets the has-tag flag of every text note and checklist from its rows in TAG_REFERENCE, for
     * tags put on or taken off notes outside their editors (home's hold menu, deleting a tag).
     */
    public void updateHasTagFlags() {
        // There is no catch block, so a failing statement reaches the caller, though the finally
        // block still closes the database.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // The correlated EXISTS is evaluated for each TEXT_NOTE row and gives 1 or 0. A note
            // with any reference row gets 1, and a note whose last reference was deleted drops
            // back to 0.
            db.execSQL("UPDATE " + TB_TEXT_NOTE + " SET " + tnHasTag + " = EXISTS (SELECT 1 FROM " + TB_TAG_REFERENCE
                    + " r WHERE r." + textnoteId + " = " + TB_TEXT_NOTE + "." + id + ")");
            // The same rewrite for checklists, matched through TAG_REFERENCE.checklistId. Both
            // statements together reset every flag, not just the changed ones.
            db.execSQL("UPDATE " + TB_CHECK_LIST + " SET " + checklistHasTag + " = EXISTS (SELECT 1 FROM " + TB_TAG_REFERENCE
                    + " r WHERE r." + checklistId + " = " + TB_CHECK_LIST + "." + id + ")");
        } finally {
            db.close();
        }
    }

    /**
     * Writes the new password text and the modification date. Returns the changed-row count from
     * inside try, or -1 after a caught exception.
     */
    public int updateChecklistPassword(long mChecklistId, String mDate, String mPw) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues ctv = new ContentValues();
        try {
            ctv.put(checklistDateModified, mDate);
            ctv.put(checklistPassword, mPw);
            // Returning here still runs the finally block, so the database is closed before the
            // count is returned.
            return db.update(TB_CHECK_LIST, ctv, id + "=?", new String[]{String.valueOf(mChecklistId)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return -1;
    }

    /**
     * Text note counterpart of updateChecklistPassword: the same return paths and the same -1
     * after an exception.
     */
    public int updateTextNotePassword(long mIdTextNote, String mTnDataModified, String mNewTextNotePassword) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues ctv = new ContentValues();
        try {
            ctv.put(tnDateModified, mTnDataModified);
            ctv.put(tnPassword, mNewTextNotePassword);
            return db.update(TB_TEXT_NOTE, ctv, id + "=?", new String[]{String.valueOf(mIdTextNote)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return -1;
    }

    /**
     * Note the parameter order: color comes before the date here. updateTextNoteColorBg takes the
     * date first, so the two are not interchangeable.
     */
    public int updateChecklistColorBg(long mChecklistId, String mNewChecklistColorBg, String mNewChecklistDataModified) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        int rowId = -1;
        try {
            values.put(checklistDateModified, mNewChecklistDataModified);
            values.put(checklistColorBg, mNewChecklistColorBg);
            rowId = db.update(TB_CHECK_LIST, values, "id=?", new String[]{String.valueOf(mChecklistId)});
        } catch (Exception e) {
            e.printStackTrace();
            rowId = -1;
        } finally {
            db.close();
        }
        return rowId;
    }

    /**
     * Arguments run date, achieved, pinned, which differs from updateChecklistState's order of
     * date, achieved, pinned only in naming. Both write achieved and pinned as 1 or 0.
     */
    public int updateTextNoteState( long mTextNoteId,String mTextNoteDataModified,boolean mNewStateIsAchived, boolean mNewStateIsPinned) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        int rowId = -1;
        try {
            values.put(tnDateModified, mTextNoteDataModified);
            values.put(tnPinState, mNewStateIsPinned ? 1 : 0);
            values.put(tnIsAchieved, mNewStateIsAchived ? 1 : 0);
            rowId = db.update(TB_TEXT_NOTE, values, "id=?", new String[]{String.valueOf(mTextNoteId)});
        } catch (Exception e) {
            e.printStackTrace();
            rowId = -1;
        } finally {
            db.close();
        }
        return rowId;
    }

    /**
     * Updates the color and date only. Returns the changed-row count, or -1 on exception.
     */
    public int updateTextNoteColorBg(long mTextNoteId, String mTextDataModified, String mNewTextNoteColorBg) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        int rowId = -1;
        try {
            values.put(tnDateModified, mTextDataModified);
            values.put(tnColorBg, mNewTextNoteColorBg);
            rowId = db.update(TB_TEXT_NOTE, values, "id=?", new String[]{String.valueOf(mTextNoteId)});
        } catch (Exception e) {
            e.printStackTrace();
            rowId = -1;
        } finally {
            db.close();
        }
        return rowId;
    }

    /**
     * updates the image array id of a specific text note.
     *
     * @param mIdTextNote
     * @param mDate
     * @param mImageArrayId
     */
    public int updateTextNoteImageArrayId(long mIdTextNote, String mDate, String mImageArrayId) {
        // Replaces the stored image array id text with the given value and refreshes the date. The
        // image rows themselves live in IMAGE_ATTACH and are not touched.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        int rowId = -1;
        try {
            values.put(tnDateModified, mDate);
            values.put(tnImageArrayId, mImageArrayId);
            rowId = db.update(TB_TEXT_NOTE, values, "id=?", new String[]{String.valueOf(mIdTextNote)});
        } catch (Exception e) {
            e.printStackTrace();
            rowId = -1;
        } finally {
            db.close();
        }
        return rowId;
    }

    /**
     * Clears a table
     *
     * @param tableName
     */
    public void clearTable(String tableName) {
        // The table name is passed straight to delete, so it must be one of the table constants.
        // An unknown name throws, and the exception is caught and printed.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // A null where clause deletes every row while keeping the table itself.
            db.delete(tableName, null, null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Returns the widget id of the first link row for this note and type, or -1 when there is none
     * or the read fails.
     */
    public int getWidgetIdForNote(long mNoteId, int mNoteType) {
        SQLiteDatabase db = this.getWritableDatabase();
        int result = -1;
        // The literal "noteId" here matches the noteId constant's value, so it names the same
        // column.
        String query = "SELECT * FROM " + TB_WIDGET_REFERENCE + " WHERE noteId=" + mNoteId
                + " AND " + noteType + "=" + mNoteType;
        Cursor cursor = db.rawQuery(query, null);

        try {
            if (cursor.moveToFirst()) {
                // Read by name, so it does not depend on the column's position in the table.
                result= cursor.getInt(cursor.getColumnIndex(widgetId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return result;
    }

    /**
     * Counts the widgets linked to a note of the given type.
     */
    public int countWidgetsForNote(long mNoteId, int mNoteType) {
        // Counts every link row for the note, so a note placed in several widgets gives a count
        // above 1. There is no catch, so errors reach the caller.
        SQLiteDatabase db = this.getReadableDatabase();
        int count = (int) DatabaseUtils.queryNumEntries(db, TB_WIDGET_REFERENCE, noteId + "=? AND " + noteType + "=?",
                new String[]{String.valueOf(mNoteId), String.valueOf(mNoteType)});
        db.close();
        return count;
    }

    /**
     * Adds a link row without checking for an existing one, so calling it twice for one widget
     * stores two rows. Failures are printed and not reported to the caller.
     */
    public void insertWidgetReference(int mWidgetId, long mNoteId, int mNoteType)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        try{
            values.put(widgetId, mWidgetId);
            values.put(noteId, mNoteId);
            // _noteType and noteType hold the same column name, so getWidgetIdForNote's filter on
            // noteType matches the value stored here.
            values.put(_noteType, mNoteType);

             db.insertOrThrow(TB_WIDGET_REFERENCE, null, values);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            db.close();
        }
    }

    /**
     * Reads all three fields by column name. If anything fails partway, the list is emptied before
     * returning.
     */
    public List<NoteMeta> getWidgetReferences() {
        List<NoteMeta> references = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase database = this.getWritableDatabase();
        String GET_WIDGET_REFERENCES = "SELECT * FROM " + TB_WIDGET_REFERENCE;
        cursor = database.rawQuery(GET_WIDGET_REFERENCES, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    NoteMeta ref = new NoteMeta();
                    ref.widgetId = cursor.getInt(cursor.getColumnIndex(widgetId));
                    ref.noteId = cursor.getLong(cursor.getColumnIndex(noteId));
                    ref.noteType = cursor.getInt(cursor.getColumnIndex(_noteType));
                    references.add(ref);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Clearing means the caller gets either every reference or none, never a partial list
            // from an aborted read.
            references.clear();
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        return references;
    }

    /**
     * Deletes by widget id, not by note, and removes every row stored for that widget. Returns
     * true when at least one row was removed.
     */
    public boolean deleteWidgetReference(int mWidgetId) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result = false;
        try {
            // The widget id is bound through "?". Other widgets linked to the same note keep their
            // rows.
            int affectedRow = db.delete(TB_WIDGET_REFERENCE, widgetId + "=?", new String[]{String.valueOf(mWidgetId)});
            if (affectedRow > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            db.close();
        }
        return result;
    }
}

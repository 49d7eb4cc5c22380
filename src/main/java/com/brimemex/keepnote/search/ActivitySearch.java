/*
 * Search screen that lets the user find text notes and checklists by typed query, type, color,
 * reminder or label. attachBaseContext runs first and sets the language and font size. onCreate
 * then loads every note and checklist into allNotes and builds a filter menu with counts. Listener
 * objects from the app.search package get menu taps, query changes and note clicks. They call back
 * into the public fields and static helpers here: loadNotes builds a list for one filter mode, and
 * showSearchResults or applyQueryFilter pushes a list into noteAdapter. When an opened editor
 * returns, onActivityResult patches the lists through updateNoteItem and loadNoteItem, and
 * onBackPressed reports whether any edit result came back.
 */
package com.brimemex.keepnote.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimemex.keepnote.R;

import app.db.NoteDatabase;
import app.checklist.view.ChecklistAdapter;
import ui.home.textnote.TextNoteBinder;
import ui.home.title.TitleItem;
import app.note.model.ByteChunk;
import app.note.model.ItemRecord;
import app.note.model.NoteDetail;
import app.note.model.NoteRecord;
import app.note.model.NoteSummary;
import app.notes.reminder.ReminderData;
import app.search.SearchNoteOpener;
import app.search.SearchChecklistClickListener;
import app.search.SearchCloseListener;
import app.search.SearchFilterSelector;
import app.search.SearchQueryListener;
import app.search.SearchRefreshTask;
import app.search.SearchRepeatOptions;
import app.search.SearchRepeatOptionsProvider;
import app.search.SearchSpanSizeLookup;
import app.search.SearchColorSelector;
import app.search.SearchTextNoteClickListener;
import app.search.SearchWithinSelector;
import app.search.color.ColorAdapter;
import app.search.color.ColorItem;
import app.search.typeicon.IconAdapter;
import app.search.typeicon.IconItem;
import app.search.title.TitleAdapter;
import app.search.type.TypeAdapter;
import d.d.a.a.ItemAdapter;
import d.d.a.a.ListItem;
import com.brimemex.utils.AppUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivitySearch extends AppCompatActivity {

    /**
     * Hint for the search field. loadNotes sets it for the mode it loads, and onCreate and
     * showSearchResults copy it into searchView.
     */
    public String queryHint = "";
    /**
     * Number of RESULT_OK replies from the note and checklist editors. onBackPressed returns
     * RESULT_OK to its caller only when this is above zero.
     */
    public int resultCount = 0;
    /**
     * Adapter position of the note being edited. The default -1 makes updateNoteItem return at
     * once.
     */
    public int selectedPosition = -1;
    /**
     * Read from the launching intent in onCreate. True gives two staggered columns, false a single
     * list.
     */
    public boolean isGridView = false;
    public boolean darkMode;
    public static final int NO_FLAG = 0;
    /**
     * Action code from the last editor result: 2 replaces the note, 3 removes it. onBackPressed
     * overwrites it with 6 before sending it back.
     */
    public int noteAction;
    /**
     * Id of the note in the last editor result, or -1 when the result carried none. loadNoteItem
     * and updateNoteItem read it instead of taking a parameter, so it must be set before they run.
     */
    public long noteId;
    /**
     * Passed through unchanged from the editor result to the result sent in onBackPressed.
     */
    public int achieveFlag;

    /**
     * Fallback text size. attachBaseContext replaces it with the stored size when that size is
     * positive.
     */
    public int fontSize = 17;
    public int fontId;

    /**
     * NO_FLAG makes updateNoteItem show allNotes. Any other value shows modeNotes.
     */
    public int filterMode = NO_FLAG;
    /**
     * A non-empty value makes updateNoteItem show filteredNotes rather than allNotes or modeNotes.
     */
    public String queryText = "";
    /**
     * Language code given to AppUtils.wrapWithLocale. It holds the stored preference, or "vi" or
     * "en" when nothing was stored.
     */
    public String userLanguage;
    public SearchView searchView;
    /**
     * Every note and checklist, loaded once in onCreate with loadNotes(0, ...) and kept sorted by
     * AppUtils.sortedCopy. Mode 3 of loadNotes filters this list, so it must already be loaded.
     */
    public List<ListItem> allNotes;
    /**
     * Rows of the filter menu, built by loadSearchMenu and shown by searchMenuAdapter.
     */
    public List<ListItem> menuItems;
    /**
     * Result of the current menu filter, shown when filterMode is not NO_FLAG.
     */
    public List<ListItem> modeNotes;
    /**
     * Result of the last applyQueryFilter call. applyQueryFilter clears it and then replaces it
     * with a sorted copy.
     */
    public List<ListItem> filteredNotes;

    @BindView(R.id.layout_no_match)
    public LinearLayout layoutNoMatch;
    @BindView(R.id.rv_search_menu)
    public RecyclerView rcSearchMenu;
    @BindView(R.id.rv_filtered_note)
    public RecyclerView rcFilteredNote;
    @BindView(R.id.search_view_separate)
    public View search_view_separate;

    /**
     * Shows menuItems in rcSearchMenu. onCreate registers one sub-adapter per row kind: title,
     * type icon, color and label.
     */
    public ItemAdapter searchMenuAdapter;
    /**
     * Shows the note results in rcFilteredNote, with one binder for checklists and one for text
     * notes.
     */
    public ItemAdapter noteAdapter;

    /**
     * Created in onCreate. loadNotes, loadSearchMenu, loadNoteItem and loadThumbnail all read
     * through it, so none of them can run earlier.
     */
    public NoteDatabase noteDatabase;

    @Override
    public void attachBaseContext(Context newBase) {
        // 1. Đọc lang từ SharedPreferences
        String packageName = newBase.getPackageName();
        // Opens the same preferences file that onCreate reads for dark mode and font id.
        SharedPreferences sharedPref = newBase.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        userLanguage = sharedPref.getString("USER_LANGUAGE", "");

        // A missing key returns 0, and the next check turns any value of 0 or less into the
        // default of 17.
        fontSize = sharedPref.getInt("USER_FONT_SIZE", 0);
        if (fontSize <= 0) fontSize = 17;

        // 2. Nếu lang trống, fallback sang ngôn ngữ hệ thống
        if (userLanguage.equals("")) {
            // For example, a device set to Vietnamese gives "vi", and any other language, such as
            // French, gives "en".
            String systemLang = Locale.getDefault().getLanguage();
            if ("vi".equals(systemLang)) {
                userLanguage = "vi";
            } else {
                userLanguage = "en";
            }
        }

        // 3. Apply locale ngay từ attachBaseContext
        super.attachBaseContext(AppUtils.wrapWithLocale(newBase, userLanguage));
    }

    /**
     * Returns the activity wrapped in the in-app language, so strings read through it follow
     * userLanguage rather than the device locale. The hint and section title strings in this class
     * are read this way.
     */
    public Context localizedContext() {
        String locale = this.userLanguage;
        return  AppUtils.wrapWithLocale(this, locale);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the bound views are looked up in
        // it.
        setContentView(R.layout.activity_search_note);
        ButterKnife.bind(this);
        String packageName = getApplicationContext().getPackageName();
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        // Dark mode decides which status bar icon flags are set below. Both branches use the same
        // status bar color.
        darkMode = sharedPref.getBoolean("USER_DARK_MODE", false);
        fontId = sharedPref.getInt("USER_FONT_ID", 0);
        if(darkMode) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.note_status_bar_color));

            // In dark mode the visibility flags are cleared to 0 on every API level from M up,
            // which leaves light icons on the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Dark background => light status bar icons
                window.getDecorView().setSystemUiVisibility(0);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.getDecorView().setSystemUiVisibility(0);
            }
        }else{
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.note_status_bar_color));

            // Before O only the light status bar flag exists. From O on, the navigation bar also
            // gets dark icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Light background => dark status bar icons
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }

        searchView = findViewById(R.id.search_view);
        // Shows the field expanded and focused, so the user can type without first tapping the
        // search icon.
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();

        // Listener xử lý khi gõ & Enter
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        searchView.setOnCloseListener(new SearchCloseListener(this));

        // Must run before loadNotes and loadSearchMenu below, because both read noteDatabase.
        noteDatabase = new NoteDatabase(this);
        modeNotes = new ArrayList<>();
        filteredNotes = new ArrayList<>();

        // Mode 0 loads both tables with their thumbnails and reminders, and also sets queryHint to
        // the general search hint that is applied further down.
        allNotes = loadNotes(0, -1, null);
        allNotes = AppUtils.sortedCopy(new ArrayList<>(allNotes));

        // Fills menuItems, which searchMenuAdapter.setItems reads a few lines below, so it has to
        // come first.
        loadSearchMenu();
        // Six spans per row. SearchSpanSizeLookup gets this activity and decides how many spans
        // each menu row takes.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        layoutManager.setSpanSizeLookup(new SearchSpanSizeLookup(this));

        rcSearchMenu.setLayoutManager(layoutManager);
        searchMenuAdapter = new ItemAdapter();
        searchMenuAdapter.register(new TitleAdapter());
        searchMenuAdapter.register(new IconAdapter(new SearchFilterSelector(this)));
        searchMenuAdapter.register(new ColorAdapter(new SearchColorSelector(this), darkMode));
        searchMenuAdapter.register(new TypeAdapter(new SearchWithinSelector(this)));

        rcSearchMenu.setAdapter(searchMenuAdapter);
        searchMenuAdapter.setItems(menuItems);
        searchMenuAdapter.notifyDataSetChanged();
        searchView.setQueryHint(queryHint);

        // Nhận dữ liệu từ Intent
        Intent intent = getIntent();
        // Display settings passed by the caller. When an extra is missing, the defaults apply:
        // density 3.0, width 1080 pixels and 4 rows for notes and for checklists.
        boolean showTitle = intent.getBooleanExtra("EXTRA_SEARCH_FLAG_SHOW_TITLE", false);
        float density = intent.getFloatExtra("EXTRA_SEARCH_FLAG_DENSITY", 3.0f);
        int screenWidth = intent.getIntExtra("EXTRA_SEARCH_FLAG_SCREEN_WIDTH", 1080);
        int maxRowNote = intent.getIntExtra("EXTRA_SEARCH_FLAG_MAX_ROW_NOTE", 4);
        int maxRowList = intent.getIntExtra("EXTRA_SEARCH_FLAG_MAX_ROW_LIST", 4);
        isGridView = intent.getBooleanExtra("EXTRA_SEARCH_FLAG_VIEW_MODE", false);


        // Both are vertical. Grid view uses two staggered columns, and the other mode uses
        // a single non-reversed list.
        if(isGridView) {
            StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            rcFilteredNote.setLayoutManager(layoutManager1);
        } else {
            LinearLayoutManager layoutFilter = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            rcFilteredNote.setLayoutManager(layoutFilter);
        }



        noteAdapter = new ItemAdapter();
        // Checklists use maxRowList and text notes use maxRowNote. Both binders share the title
        // flag, screen size, font and dark mode settings read above.
        noteAdapter.register(new ChecklistAdapter(new SearchChecklistClickListener(this), new SearchRepeatOptionsProvider(this), showTitle, screenWidth, density, maxRowList, fontSize, darkMode, fontId));
        noteAdapter.register(new TextNoteBinder(new SearchTextNoteClickListener(this), new SearchRepeatOptions(this), showTitle, screenWidth, density, maxRowNote, fontSize, darkMode, fontId));
        rcFilteredNote.setAdapter(noteAdapter);

    }

    /**
     * Builds a fresh list for one filter mode. Mode 0 gives everything, 1 text notes, 2
     * checklists, 3 notes from allNotes that have a reminder, 4 notes with label tagId, and 5
     * notes whose background equals selectedColor. Checklists come first, then text notes, both
     * unsorted, and any other mode returns an empty list. Every mode except 4 also sets queryHint.
     */
    public final List<ListItem> loadNotes(int mode, long tagId, String selectedColor) {
        List<ListItem> result = new ArrayList<>();
        List<NoteDetail> allTextNote = null;
        List<NoteRecord> allChecklist = null;
        // Mode 5 reads with SELECT *, so the column positions below (0 id, 1 title, 2 content, 3
        // date, 6 image ids) follow the table's own column order. Background and password are
        // looked up by name.
        if (mode == 5) {
            SQLiteOpenHelper dbHelper = noteDatabase;
            List<NoteDetail> tiles = new ArrayList<>();

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "SELECT * FROM TEXT_NOTE WHERE tnColorBg=?";
            // The color is bound as a parameter, so the query looks for the exact stored text. For
            // example, "#ffffff" does not match "#FFFFFF".
            Cursor cursor = db.rawQuery(sql, new String[]{selectedColor});

            try {
                if (cursor.moveToFirst()) {
                    int bgIdx = cursor.getColumnIndex("tnColorBg");
                    int passwordIndex = cursor.getColumnIndex("tnPassword");
                    do {
                        NoteDetail detail = new NoteDetail();
                        detail.id = cursor.getLong(0); // id
                        detail.title = cursor.getString(1); // title
                        detail.content = cursor.getString(2); // content
                        detail.dateModified = cursor.getString(3); // date
                        detail.imageArrayId = cursor.getString(6);
                        detail.colorBg = cursor.getString(bgIdx);

                        detail.setPassword(cursor.getString(passwordIndex));

                        tiles.add(detail);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
                db.close();
            }
            allTextNote = tiles;


            SQLiteOpenHelper dbHelper1 = noteDatabase;
            List<NoteRecord> tiles1 = new ArrayList<>();

            SQLiteDatabase db1 = dbHelper1.getWritableDatabase();
            String sql1 = "SELECT * FROM CHECK_LIST WHERE checklistColorBg=?";
            // In CHECK_LIST the date is at position 2 and the image ids at position 5, because a
            // checklist has no content column.
            Cursor cursor1 = db1.rawQuery(sql1, new String[]{selectedColor});

            try {
                if (cursor1.moveToFirst()) {
                    int bgIdx = cursor1.getColumnIndex("checklistColorBg");
                    int passwordIndex = cursor1.getColumnIndex("checklistPassword");

                    do {
                        NoteRecord detail = new NoteRecord();
                        detail.id = cursor1.getLong(0); // id
                        detail.title = cursor1.getString(1); // title
                        detail.dateModified = cursor1.getString(2); // date
                        detail.imageArrayId = cursor1.getString(5);
                        detail.colorBg = cursor1.getString(bgIdx);

                        detail.setPassword(cursor1.getString(passwordIndex));
                        tiles1.add(detail);
                    } while (cursor1.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally
            {
                cursor1.close();
                db1.close(); // quan trọng
            }
            allChecklist = tiles1;
            queryHint = localizedContext().getResources().getString(R.string.search_within_color);
        }else if (mode == 4) {
            SQLiteOpenHelper dbHelper = noteDatabase;
            List<NoteDetail> tiles = new ArrayList<>();

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Joins text notes to TAG_REFERENCE through textnoteId. The explicit column list fixes
            // the positions read below, with tnImageArrayId at index 6.
            String sql = "SELECT t.id, t.tnTitle, t.tnContent, t.tnDateModified, t.tnPinState, t.tnHasTag, t.tnImageArrayId, t.tnIsAchieved, t.tnColorBg, t.tnPassword FROM TEXT_NOTE t, TAG_REFERENCE r WHERE t.id = r.textnoteId AND r.tagId = '" + tagId + "'";
            Cursor cursor = db.rawQuery(sql, null);

            try {
                if (cursor.moveToFirst()) {
                    int bgIdx = cursor.getColumnIndex("tnColorBg");
                    int passwordIndex = cursor.getColumnIndex("tnPassword");
                    do {
                        NoteDetail detail = new NoteDetail();
                        detail.id = cursor.getLong(0); // id
                        detail.title = cursor.getString(1); // title
                        detail.content = cursor.getString(2); // content
                        detail.dateModified = cursor.getString(3); // date
                        detail.imageArrayId = cursor.getString(6);
                        detail.colorBg = cursor.getString(bgIdx);

                        detail.setPassword(cursor.getString(passwordIndex));
                        tiles.add(detail);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace(); // Good for debugging
            } finally {
                cursor.close();
                db.close(); // Always close DB
            }
            allTextNote = tiles;


            SQLiteOpenHelper dbHelper1 = noteDatabase;
            List<NoteRecord> tiles1 = new ArrayList<>();

            SQLiteDatabase db1 = dbHelper1.getWritableDatabase();
            // Same join for checklists through checklistId. Here checklistImageArrayId is at index
            // 5 of the column list.
            String sql1 = "SELECT t.id, t.checklistName, t.checklistDateModified, t.checklistPinState, t.checklistHasTag, t.checklistImageArrayId, t.checklistIsAchieved, t.checklistColorBg, t.checklistPassword FROM CHECK_LIST t, TAG_REFERENCE r WHERE t.id = r.checklistId AND r.tagId = '" + tagId + "'";
            Cursor cursor1 = db1.rawQuery(sql1, null);

            try {
                if (cursor1.moveToFirst()) {
                    int bgIdx = cursor1.getColumnIndex("checklistColorBg");
                    int passwordIndex = cursor1.getColumnIndex("checklistPassword");
                    do {
                        NoteRecord detail = new NoteRecord();
                        detail.id = cursor1.getLong(0); // id
                        detail.title = cursor1.getString(1); // title
                        detail.dateModified = cursor1.getString(2); // date
                        detail.imageArrayId = cursor1.getString(5); // image
                        detail.colorBg = cursor1.getString(bgIdx);

                        detail.setPassword(cursor1.getString(passwordIndex));

                        tiles1.add(detail);
                    } while (cursor1.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor1.close();
                db1.close(); // Quan trọng!
            }
            allChecklist = tiles1;
        }
        else if (mode == 3) {
            // Chỉ lấy các ghi chú đã có nhắc nhở
            for (ListItem item : allNotes) {
                if (item instanceof NoteDetail) {
                    if (((NoteDetail) item).reminder != null) {
                        result.add(item);
                    }
                    continue;
                }
                if (((NoteRecord) item).reminder != null) {
                    result.add(item);
                }
            }
            queryHint = localizedContext().getResources().getString(R.string.reminder_title);
            return result;
        }
        else {
            // Modes 0 to 2 read through NoteDatabase's list methods. Mode 1 leaves allChecklist
            // null and mode 2 leaves allTextNote null, so the matching block below is skipped.
            if(mode == 0) {
                allTextNote = noteDatabase.getTextNotes();
                allChecklist = noteDatabase.getChecklists();
                queryHint = localizedContext().getResources().getString(R.string.search_hint);
            }else if (mode == 2) {
                allChecklist = noteDatabase.getChecklists();
                queryHint = localizedContext().getResources().getString(R.string.fab_add_checklist);
            }else if(mode == 1) {
                allTextNote = noteDatabase.getTextNotes();
                queryHint = localizedContext().getResources().getString(R.string.fab_add_note);
            }
        }

        // Fills in each checklist's lines, thumbnails and reminder before adding the checklists to
        // the result.
        if(allChecklist != null) {
            // i follows the loop position, so allChecklist.get(i) is the same checklist as item1.
            int i = 0;
            for (ListItem item : allChecklist) {
                NoteRecord item1 = (NoteRecord) item;
                List<ItemRecord> rawList = noteDatabase.getChecklistNotes(item1.id);
                String order  = noteDatabase.getCheckboxIdsSorted(item1.id);
                // Puts the raw lines in the order given by the id string from
                // getCheckboxIdsSorted.
                List<ItemRecord> list = AppUtils.sortByIdOrder(rawList, order);
                allChecklist.get(i).items = list;

                // The footer holds the attachment ids. An empty footer loads no thumbnail.
                String arrID = item1.getFooter();
                if (!arrID.equals("")) {
                    // At most the first four ids get thumbnails. For example, three ids fill
                    // image1 to image3 and leave image4 as it was, and six ids fill all four slots
                    // and ignore the last two. A null thumbnail leaves its slot unchanged.
                    int[] listIds = AppUtils.parseIntArray(arrID);
                    if (listIds.length == 1) {
                        Bitmap imageA = loadThumbnail(listIds[0]);
                        if (imageA != null)
                            allChecklist.get(i).image1 = imageA;
                    } else if (listIds.length == 2) {
                        Bitmap imageA = loadThumbnail(listIds[0]);
                        if (imageA != null)
                            allChecklist.get(i).image1 = imageA;
                        Bitmap imageB = loadThumbnail(listIds[1]);
                        if (imageB != null)
                            allChecklist.get(i).image2 = imageB;
                    } else if (listIds.length == 3) {
                        Bitmap imageA = loadThumbnail(listIds[0]);
                        if (imageA != null)
                            allChecklist.get(i).image1 = imageA;
                        Bitmap imageB = loadThumbnail(listIds[1]);
                        if (imageB != null)
                            allChecklist.get(i).image2 = imageB;
                        Bitmap imageC = loadThumbnail(listIds[2]);
                        if (imageC != null)
                            allChecklist.get(i).image3 = imageC;
                    } else if (listIds.length >= 4) {
                        Bitmap imageA = loadThumbnail(listIds[0]);
                        if (imageA != null)
                            allChecklist.get(i).image1 = imageA;
                        Bitmap imageB = loadThumbnail(listIds[1]);
                        if (imageB != null)
                            allChecklist.get(i).image2 = imageB;
                        Bitmap imageC = loadThumbnail(listIds[2]);
                        if (imageC != null)
                            allChecklist.get(i).image3 = imageC;
                        Bitmap imageD = loadThumbnail(listIds[3]);
                        if (imageD != null)
                            allChecklist.get(i).image4 = imageD;
                    }
                }
                // Reminders are looked up with type code 2 for checklists and 1 for text notes,
                // the same codes loadNoteItem uses.
                ReminderData reminderData = noteDatabase.getReminderForNote(item1.id, 2);
                if (reminderData != null) {
                    allChecklist.get(i).reminder = reminderData;
                }
                i++;
            }
            result.addAll(allChecklist);
        }

        if(allTextNote != null) {
            int j = 0;
            for (ListItem item : allTextNote) {
                // Text notes get thumbnails and a reminder in the same way as checklists, but they
                // have no lines to load.
                NoteDetail item1 = (NoteDetail) item;
                String arrID = item1.getFooter();
                if (!arrID.equals("")) {
                    int[] listIds = AppUtils.parseIntArray(arrID);
                    if (listIds.length == 1) {
                        Bitmap imageA = loadThumbnail(listIds[0]);
                        if (imageA != null)
                            allTextNote.get(j).image1 = imageA;
                    } else if (listIds.length == 2) {
                        Bitmap imageA = loadThumbnail(listIds[0]);
                        if (imageA != null)
                            allTextNote.get(j).image1 = imageA;
                        Bitmap imageB = loadThumbnail(listIds[1]);
                        if (imageB != null)
                            allTextNote.get(j).image2 = imageB;
                    } else if (listIds.length == 3) {
                        Bitmap imageA = loadThumbnail(listIds[0]);
                        if (imageA != null)
                            allTextNote.get(j).image1 = imageA;
                        Bitmap imageB = loadThumbnail(listIds[1]);
                        if (imageB != null)
                            allTextNote.get(j).image2 = imageB;
                        Bitmap imageC = loadThumbnail(listIds[2]);
                        if (imageC != null)
                            allTextNote.get(j).image3 = imageC;
                    } else if (listIds.length >= 4) {
                        Bitmap imageA = loadThumbnail(listIds[0]);
                        if (imageA != null)
                            allTextNote.get(j).image1 = imageA;
                        Bitmap imageB = loadThumbnail(listIds[1]);
                        if (imageB != null)
                            allTextNote.get(j).image2 = imageB;
                        Bitmap imageC = loadThumbnail(listIds[2]);
                        if (imageC != null)
                            allTextNote.get(j).image3 = imageC;
                        Bitmap imageD = loadThumbnail(listIds[3]);
                        if (imageD != null)
                            allTextNote.get(j).image4 = imageD;
                    }
                }
                ReminderData reminderData = noteDatabase.getReminderForNote(item1.id, 1);
                if (reminderData != null) {
                    allTextNote.get(j).reminder = reminderData;
                }
                j++;
            }
            result.addAll(allTextNote);

        }

        return result;
    }

    /**
     * Shows modeNotes in place of the search menu. An empty result hides the list and shows the
     * no-match layout with the light divider. Otherwise the list is shown with the dark divider.
     */
    public static void showSearchResults(ActivitySearch search) {
        // modeNotes is reassigned here, so a reference to the old list no longer follows the
        // adapter.
        search.modeNotes = AppUtils.sortedCopy(new ArrayList<>(search.modeNotes));
        search.noteAdapter.setItems(search.modeNotes);
        search.noteAdapter.notifyDataSetChanged();
        search.searchView.setQueryHint(search.queryHint);
        // The results take the place of the menu, which stays hidden until a listener shows it
        // again.
        search.rcSearchMenu.setVisibility(View.GONE);
        if(search.modeNotes.size() == 0) {
            search.rcFilteredNote.setVisibility(View.GONE);
            search.layoutNoMatch.setVisibility(View.VISIBLE);
            search.search_view_separate.setBackgroundResource(R.drawable.bg_divider_gradient);
        }else{
            search.rcFilteredNote.setVisibility(View.VISIBLE);
            search.layoutNoMatch.setVisibility(View.GONE);
            search.search_view_separate.setBackgroundResource(R.drawable.bg_divider_gradient_dark);
        }
    }

    /**
     * Matches query against each text note's title and subtitle and against each checklist's title
     * and line texts. It then shows the sorted matches in noteAdapter. An empty query matches
     * every item, because every string contains "".
     */
    public static void applyQueryFilter(ActivitySearch search, List<ListItem> listToFilter, String query) {
        search.filteredNotes.clear(); // luôn dùng mảng riêng để lọc

        // Iterates over a copy of listToFilter, so changes made to that list during the loop do
        // not affect this pass.
        for (ListItem item : new ArrayList<>(listToFilter)) {
            if (item instanceof NoteDetail) {
                NoteDetail tile = (NoteDetail) item;
                // A null title or subtitle is written back as an empty string on the note object
                // itself. The change lasts, because the same object is held in the other lists.
                if (tile.getTitle() == null) tile.title = "";
                if (tile.getSubtitle() == null) tile.content = "";
                // The title and body are lowercased before the comparison, so query must already
                // be lower case to match them.
                if (tile.getTitle().toLowerCase().contains(query) || tile.getSubtitle().toLowerCase().contains(query)) {
                    search.filteredNotes.add(item);
                }

            } else if (item instanceof NoteRecord) {
                NoteRecord noteRecord = (NoteRecord) item;

                // Check title
                if (noteRecord.getTitle() != null && noteRecord.getTitle().toLowerCase().contains(query)) {
                    search.filteredNotes.add(item);
                    continue;
                }

                // Check lines
                boolean foundMatch = false;
                // The scan stops at the first matching line, so a checklist is added at most once.
                // noteRecord.items must be non-null; loadNotes and loadNoteItem set it for every
                // checklist they load.
                for (ItemRecord lineText : noteRecord.items) {
                    if (lineText.text != null && lineText.text.toLowerCase().contains(query)) {
                        foundMatch = true;
                        break;
                    }
                }

                if (foundMatch) {
                    search.filteredNotes.add(item);
                }
            }
        }
        // Sorted with the same AppUtils.sortedCopy as allNotes and modeNotes, so a filtered list
        // keeps the order of the full list.
        search.filteredNotes = AppUtils.sortedCopy(new ArrayList<>(search.filteredNotes));
        search.noteAdapter.setItems(search.filteredNotes);
        search.noteAdapter.notifyDataSetChanged();
        // Same visibility and divider rules as showSearchResults, with the no-match layout in
        // place of an empty list.
        if(search.filteredNotes.size() == 0) {
            search.layoutNoMatch.setVisibility(View.VISIBLE);
            search.rcFilteredNote.setVisibility(View.GONE);
            search.search_view_separate.setBackgroundResource(R.drawable.bg_divider_gradient);
        }else{
            search.layoutNoMatch.setVisibility(View.GONE);
            search.rcFilteredNote.setVisibility(View.VISIBLE);
            search.search_view_separate.setBackgroundResource(R.drawable.bg_divider_gradient_dark);
        }
    }

    public static void confirmPasswordThenOpen(ActivitySearch search, ListItem item, int position, String password) {
        // Passes the localized confirm-password strings and the expected password to
        // AppUtils.showConfirmPasswordDialog. A SearchNoteOpener is created for the item and its
        // adapter position.
        AppUtils.showConfirmPasswordDialog(search, search.localizedContext().getResources().getStringArray(R.array.arr_confirm_password), password,
                new SearchNoteOpener(search, item, position));
    }

    /**
     * updateNoteItem gets type 1 (text note) when a result arrives with this request code, and
     * type 2 (checklist) with REQ_CHECKLIST.
     */
    private static final int REQ_NOTE = 222;
    private static final int REQ_CHECKLIST = 111;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && (requestCode == REQ_NOTE || requestCode == REQ_CHECKLIST)) {
            // Counted for either editor, even when the reply has no data or an action code that
            // changes nothing here.
            resultCount++;
            if (data != null) {
                // Missing extras read as -1.
                noteId = data.getLongExtra("NOTE_ID", -1);
                noteAction = data.getIntExtra("NOTE_ACTION", -1);
                achieveFlag = data.getIntExtra("NOTE_ACHIEVE_FLAG", -1);

                if (noteId == -1) return; // bỏ qua nếu không có id

                int type = requestCode == REQ_NOTE ? 1 : 2;

                // Only actions 2 and 3 touch the lists. Any other code is stored but leaves the
                // screen as it is.
                if (noteAction == 2) {
                    // sửa: cập nhật item trong các danh sách tương ứng
                    updateNoteItem(type, 2);
                } else if (noteAction == 3) {
                    // remove khỏi UI
                    updateNoteItem(type, 3);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Replaces the note with id noteId (action 2) or removes it (action 3) from allNotes,
     * modeNotes and filteredNotes, then refreshes the adapter at selectedPosition. Type 1 is a
     * text note and type 2 a checklist. Nothing happens while no position is selected.
     */
    public final void updateNoteItem(int type, int action) {
        // 1. Check hợp lệ
        if (selectedPosition < 0) return;

        // Stays null for a removal, because the remove branches never read it.
        ListItem updatedItem = null;
        if (type == 2) { // NoteRecord
            // 2. Load data mới khi sửa
            if (action == 2) {
                // Reads the saved checklist back from the database by noteId, so the replacement
                // carries its new lines, thumbnails and reminder.
                updatedItem = (NoteRecord) loadNoteItem(2);
            }

            // 3. Tìm ở allNotes
            int index = 0;
            for (ListItem obj : allNotes) {
                if (obj instanceof NoteRecord && ((NoteRecord) obj).id == noteId) break;
                index++;
            }
            if (index < allNotes.size()) {
                // An edit replaces the old object with the freshly loaded one. A removal shifts
                // the later items down by one.
                if (action == 2) allNotes.set(index, updatedItem);
                else if (action == 3) allNotes.remove(index);
            }

            // 4. Tìm ở modeNotes
            index = 0;
            // modeNotes and filteredNotes are searched the same way, because each list holds its
            // own copy of the reference to the old note.
            for (ListItem obj : modeNotes) {
                if (obj instanceof NoteRecord && ((NoteRecord) obj).id == noteId) break;
                index++;
            }
            if (index < modeNotes.size()) {
                if (action == 2) modeNotes.set(index, updatedItem);
                else if (action == 3) modeNotes.remove(index);
            }

            // 5. Tìm ở filteredNotes
            index = 0;
            for (ListItem obj : filteredNotes) {
                if (obj instanceof NoteRecord && ((NoteRecord) obj).id == noteId) break;
                index++;
            }
            if (index < filteredNotes.size()) {
                if (action == 2) filteredNotes.set(index, updatedItem);
                else if (action == 3) filteredNotes.remove(index);
            }

        } else if (type == 1) { // NoteDetail
            if (action == 2) {
                // Reloads the text note by noteId with its thumbnails and reminder.
                updatedItem = (NoteDetail) loadNoteItem(1);
            }

            // Tìm ở allNotes
            int index = 0;
            // Matches on both class and id, because text notes and checklists come from separate
            // tables and their ids can coincide.
            for (ListItem obj : allNotes) {
                if (obj instanceof NoteDetail && ((NoteDetail) obj).id == noteId) break;
                index++;
            }
            if (index < allNotes.size()) {
                if (action == 2) allNotes.set(index, updatedItem);
                else if (action == 3) allNotes.remove(index);
            }

            // Tìm ở modeNotes
            index = 0;
            for (ListItem obj : modeNotes) {
                if (obj instanceof NoteDetail && ((NoteDetail) obj).id == noteId) break;
                index++;
            }
            if (index < modeNotes.size()) {
                if (action == 2) modeNotes.set(index, updatedItem);
                else if (action == 3) modeNotes.remove(index);
            }

            // Tìm ở filteredNotes
            index = 0;
            for (ListItem obj : filteredNotes) {
                if (obj instanceof NoteDetail && ((NoteDetail) obj).id == noteId) break;
                index++;
            }
            if (index < filteredNotes.size()) {
                if (action == 2) filteredNotes.set(index, updatedItem);
                else if (action == 3) filteredNotes.remove(index);
            }
        }

        // 6. Refresh adapters
        // While a query is typed the list shows filteredNotes, the list the click listeners read.
        if (queryText != null && !queryText.equals("")) {
            // The list chosen here must be the list on screen, because selectedPosition is an
            // index into it.
            noteAdapter.setItems(filteredNotes);
        } else if(filterMode == NO_FLAG){
            // With no filter the adapter shows allNotes. Otherwise it shows modeNotes.
            noteAdapter.setItems(allNotes);
        }else {
            noteAdapter.setItems(modeNotes);
        }

        // 7. Smooth animation
        if (action == 3) {
            // Animates the removal at selectedPosition. Then SearchRefreshTask is posted 100 ms
            // later on the looper of the calling thread, which is the main thread in
            // onActivityResult.
            noteAdapter.notifyItemRemoved(selectedPosition);
            new Handler().postDelayed(new SearchRefreshTask(this), 100);
        } else if (action == 2) {
            // Redraws only the edited row.
            noteAdapter.notifyItemChanged(selectedPosition);
        }
    }
    /**
     * Builds one note from the database by noteId: type 1 gives a text note, any other value a
     * checklist. It fills lines, up to four thumbnails and the reminder, as loadNotes does.
     */
    public final ListItem loadNoteItem(int type) {
        if (type == 1) {
            NoteDetail result = noteDatabase.getTextNote(noteId);
            String arrID = result.getFooter();
            if (!arrID.equals("")) {
                int[] listIds = AppUtils.parseIntArray(arrID);
                if (listIds.length == 1) {
                    Bitmap imageA = loadThumbnail(listIds[0]);
                    if (imageA != null)
                        result.image1 = imageA;
                } else if (listIds.length == 2) {
                    Bitmap imageA = loadThumbnail(listIds[0]);
                    if (imageA != null)
                        result.image1 = imageA;
                    Bitmap imageB = loadThumbnail(listIds[1]);
                    if (imageB != null)
                        result.image2 = imageB;
                } else if (listIds.length == 3) {
                    Bitmap imageA = loadThumbnail(listIds[0]);
                    if (imageA != null)
                        result.image1 = imageA;
                    Bitmap imageB = loadThumbnail(listIds[1]);
                    if (imageB != null)
                        result.image2 = imageB;
                    Bitmap imageC = loadThumbnail(listIds[2]);
                    if (imageC != null)
                        result.image3 = imageC;
                } else if (listIds.length >= 4) {
                    Bitmap imageA = loadThumbnail(listIds[0]);
                    if (imageA != null)
                        result.image1 = imageA;
                    Bitmap imageB = loadThumbnail(listIds[1]);
                    if (imageB != null)
                        result.image2 = imageB;
                    Bitmap imageC = loadThumbnail(listIds[2]);
                    if (imageC != null)
                        result.image3 = imageC;
                    Bitmap imageD = loadThumbnail(listIds[3]);
                    if (imageD != null)
                        result.image4 = imageD;
                }
            }
            ReminderData reminderData = noteDatabase.getReminderForNote(noteId, 1);
            if (reminderData != null) result.reminder = reminderData;
            return result;
        } else {
            // Checklist lines are ordered by the stored id order, as in loadNotes, so an edited
            // checklist shows its lines in the same order as a newly loaded one.
            NoteRecord result = noteDatabase.getChecklist(noteId);
            List<ItemRecord> rawList = noteDatabase.getChecklistNotes(noteId);
            String order  = noteDatabase.getCheckboxIdsSorted(noteId);
            List<ItemRecord> list = AppUtils.sortByIdOrder(rawList, order);
            result.items = list;

            String arrID = result.getFooter();
            if (!arrID.equals("")) {
                int[] listIds = AppUtils.parseIntArray(arrID);
                if (listIds.length == 1) {
                    Bitmap imageA = loadThumbnail(listIds[0]);
                    if (imageA != null)
                        result.image1 = imageA;
                } else if (listIds.length == 2) {
                    Bitmap imageA = loadThumbnail(listIds[0]);
                    if (imageA != null)
                        result.image1 = imageA;
                    Bitmap imageB = loadThumbnail(listIds[1]);
                    if (imageB != null)
                        result.image2 = imageB;
                } else if (listIds.length == 3) {
                    Bitmap imageA = loadThumbnail(listIds[0]);
                    if (imageA != null)
                        result.image1 = imageA;
                    Bitmap imageB = loadThumbnail(listIds[1]);
                    if (imageB != null)
                        result.image2 = imageB;
                    Bitmap imageC = loadThumbnail(listIds[2]);
                    if (imageC != null)
                        result.image3 = imageC;
                } else if (listIds.length >= 4) {
                    Bitmap imageA = loadThumbnail(listIds[0]);
                    if (imageA != null)
                        result.image1 = imageA;
                    Bitmap imageB = loadThumbnail(listIds[1]);
                    if (imageB != null)
                        result.image2 = imageB;
                    Bitmap imageC = loadThumbnail(listIds[2]);
                    if (imageC != null)
                        result.image3 = imageC;
                    Bitmap imageD = loadThumbnail(listIds[3]);
                    if (imageD != null)
                        result.image4 = imageD;
                }
            }
            // A checklist without a reminder keeps whatever reminder value getChecklist returned.
            ReminderData reminderData = noteDatabase.getReminderForNote(noteId, 2);
            if (reminderData != null) result.reminder = reminderData;
            return  result;
        }
    }
    /**
     * Returns null when the attachment row is missing. An image that cannot be decoded also gives
     * null, because the rotation step is skipped.
     */
    public final Bitmap loadThumbnail(long imageId) {
        ByteChunk result = noteDatabase.getImageAttachment(imageId);
        if(result == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and half height. For example, 4000x3000 pixels becomes 2000x1500,
        // a quarter of the memory.
        options.inSampleSize = 2;
        ByteArrayInputStream in = null;
        in = new ByteArrayInputStream(result.data);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        Matrix matrix = new Matrix();
        int rotation = 0;
        // result.orientation is an EXIF orientation code: 3 gives 180°, 6 gives 90°, 8 gives
        // 270°. Every other value, the mirrored codes included, leaves the image unrotated.
        switch (result.orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
            default:
                rotation = 0;
                break;
        }
        // With 90 degrees the 2000x1500 example comes out as 1500x2000. With 0 degrees
        // createBitmap still runs and returns an unrotated bitmap.
        matrix.postRotate(rotation);

        if (bitmap != null) {

            // The last argument turns on filtering, which smooths the rotated pixels.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return bitmap;
    }

    /**
     * Rebuilds menuItems from scratch: a type section with counts, a color section only for colors
     * in use, and a label section only when any labels exist.
     */
    public final void loadSearchMenu() {
        menuItems = new ArrayList<>();
        menuItems.add(new TitleItem(localizedContext().getResources().getString(R.string.search_title_type)));
        SQLiteDatabase db = noteDatabase.getReadableDatabase();
        // Đếm số record trong bảng "CHECK_LIST"
        long count = DatabaseUtils.queryNumEntries(db, "CHECK_LIST");

        db.close();
        // The final argument is the loadNotes mode for the entry: 2 for checklists, 1 for text
        // notes and 3 for reminders. The long count is cast to int.
        IconItem checklistItem = new IconItem(R.drawable.ic_add_checklist_gray, localizedContext().getResources().getString(R.string.fab_add_checklist), (int) count, 2);
        menuItems.add(checklistItem);

        SQLiteDatabase dbNote = noteDatabase.getReadableDatabase();
        // Đếm số record trong bảng "TEXT_NOTE"
        long countNote = DatabaseUtils.queryNumEntries(dbNote, "TEXT_NOTE");

        dbNote.close();
        IconItem noteItem = new IconItem(R.drawable.ic_add_note_gray, localizedContext().getResources().getString(R.string.fab_add_note), (int) countNote, 1);
        menuItems.add(noteItem);

        SQLiteDatabase dbReminders = noteDatabase.getReadableDatabase();
        // Đếm số record trong bảng "REMINDER"
        long countReminders = DatabaseUtils.queryNumEntries(dbReminders, "REMINDER");

        dbReminders.close();

        IconItem remindersItem = new IconItem(R.drawable.ic_remind, localizedContext().getResources().getString(R.string.reminder_title), (int) countReminders, 3);
        menuItems.add(remindersItem);

        List<String> colours = AppUtils.getPastelColors();

        // --- Đếm số record cho từng màu ---
        List<ColorItem> counted = new ArrayList<>();
        // Counts each palette color in both tables and keeps only colors that are in use. index is
        // the color's position in the palette list.
        for (String c : colours) {
            // 1) Đếm ở TEXT_NOTE
            SQLiteDatabase dbNote1 = noteDatabase.getReadableDatabase();
            long nCountNote1 = DatabaseUtils.queryNumEntries(
                dbNote1,
                "TEXT_NOTE",
                "tnColorBg=?",
                new String[] { c }
            );
            dbNote1.close();

            // 2) Đếm ở CHECK_LIST
            SQLiteDatabase dbCl = noteDatabase.getReadableDatabase();
            long nCount2 = DatabaseUtils.queryNumEntries(
                dbCl,
                "CHECK_LIST",
                "checklistColorBg=?",
                new String[] { c }
            );
            dbCl.close();

            // Tính tổng count của màu này
            long total = nCountNote1 + nCount2;

            // Nếu total ≠ 0 thì mới add vào danh sách
            if (total != 0) {
                int index = colours.indexOf(c);
                // "#ffffff" is inserted at the front, so when it is in use it is the first color
                // in the menu whatever its place in the palette.
                if(c.equals("#ffffff")) {
                    counted.add(0, new ColorItem(c, (int)total, index));
                }else {
                    counted.add(new ColorItem(c, (int)total, index));
                }
            }
        }
        // The color section needs at least two colors in use, or a single one other than
        // "#ffffff". For example, when every note uses "#ffffff" the section is left out.
        if (counted.size() > 1) {
            menuItems.add(new TitleItem(localizedContext().getResources().getString(R.string.search_title_color)));
            menuItems.addAll(counted);
        }else if(counted.size() ==1) {
            String c = counted.get(0).colorHex;
            if(!c.equals("#ffffff")) {
                menuItems.add(new TitleItem(localizedContext().getResources().getString(R.string.search_title_color)));
                menuItems.addAll(counted);
            }
        }
        List<NoteSummary> tags1 = noteDatabase.getTags();
        for(int i =0; i < tags1.size(); i++) {
            // Each label's note count (priority) comes from countTagReferences.
            int count1 = noteDatabase.countTagReferences(tags1.get(i).noteId);
            tags1.get(i).priority = count1;
        }

        // Label rows are NoteSummary items added directly, each with its reference count stored in
        // priority.
        if (tags1.size() > 0) {
            menuItems.add(new TitleItem(localizedContext().getResources().getString(R.string.search_title_label)));
            menuItems.addAll(tags1);
        }
    }

    @Override
    public void onBackPressed() {
        // With no editor results, the caller gets RESULT_CANCELED and an empty intent.
        if(resultCount == 0) {
            Intent filterResult = new Intent();
            setResult(RESULT_CANCELED, filterResult);
            super.onBackPressed();
        } else {
            // Otherwise only the last noteId and achieveFlag are sent, with action code 6, even
            // when several notes were edited.
            noteAction = 6;
            Intent filterResult = new Intent();
            filterResult.putExtra("NOTE_ID", noteId);
            filterResult.putExtra("NOTE_ACTION", noteAction);
            filterResult.putExtra("NOTE_ACHIEVE_FLAG", achieveFlag);
            setResult(RESULT_OK, filterResult);
            super.onBackPressed();
        }
    }
}

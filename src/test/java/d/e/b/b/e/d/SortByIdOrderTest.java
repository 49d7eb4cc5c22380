package d.e.b.b.e.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.db.NoteDatabase;
import app.note.model.ItemRecord;
import app.ui.checklist.CheckboxViewHolder;
import app.ui.drag.DragCallback;

/**
 * Job "reorder checklist items": a drag swaps rows through DragCallback, saveCheckboxIds stores the
 * order as a JSON id array, and opening the checklist again puts the items back in that order
 * through AppUtils.sortByIdOrder (AddChecklistNoteActivity.onCreate).
 */
@RunWith(RobolectricTestRunner.class)
public class SortByIdOrderTest {
    private static final long CHECKLIST_ID = 7L;

    private Context context;
    private NoteDatabase db;
    private long milk, eggs, bread;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = new NoteDatabase(context);
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("id", CHECKLIST_ID);
        row.put("checklistName", "Shopping");
        row.put("checklistDateModified", "01-02-2024 10:00");
        row.put("checklistPinState", 0);
        row.put("checklistHasTag", 0);
        row.put("checklistImageArrayId", "");
        row.put("checklistIsAchieved", 0);
        row.put("checklistColorBg", "#ffffff");
        row.put("checklistPassword", "");
        database.insertOrThrow("CHECK_LIST", null, row);
        database.close();
        milk = db.insertChecklistNote(CHECKLIST_ID, "milk", false);
        eggs = db.insertChecklistNote(CHECKLIST_ID, "eggs", false);
        bread = db.insertChecklistNote(CHECKLIST_ID, "bread", true);
    }

    private AddChecklistNoteActivity open() {
        Intent intent = new Intent(context, AddChecklistNoteActivity.class);
        intent.putExtra("VIEW_DETAIL", true);
        intent.putExtra("CHECK_LIST_ID", CHECKLIST_ID);
        AddChecklistNoteActivity activity =
                Robolectric.buildActivity(AddChecklistNoteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> texts(List<ItemRecord> items) {
        List<String> result = new ArrayList<>();
        for (ItemRecord item : items) {
            result.add(item.text);
        }
        return result;
    }

    private void storeOrder(String json) {
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("checklistId", CHECKLIST_ID);
        row.put("checkboxIdsSorted", json);
        database.insertOrThrow("CHECKBOX_ID_SORTED", null, row);
        database.close();
    }

    @Test
    public void storedOrderIsAppliedWhenTheChecklistOpens() {
        // bread first, then milk; eggs is not listed and goes after the listed ones.
        storeOrder("[" + bread + "," + milk + "]");

        AddChecklistNoteActivity activity = open();

        assertEquals(List.of("bread", "milk", "eggs"), texts(activity.checkboxList));
        // The rows on screen follow the same order: tag row 0, title 1, checkboxes from 2.
        for (int i = 0; i < 3; i++) {
            assertSame(activity.checkboxList.get(i), activity.itemList.get(i + 2));
        }
    }

    @Test
    public void withoutAStoredOrderTheItemsKeepTheirDatabaseOrder() {
        AddChecklistNoteActivity activity = open();

        assertEquals(List.of("milk", "eggs", "bread"), texts(activity.checkboxList));
    }

    @Test
    public void aDraggedOrderIsSavedAndComesBackOnReopen() {
        AddChecklistNoteActivity activity = open();
        RecyclerView list = activity.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // Press the drag handle of the first item (milk, position 2), then move it onto the second
        // (eggs, position 3).
        CheckboxViewHolder milkRow = (CheckboxViewHolder) list.findViewHolderForAdapterPosition(2);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0);
        milkRow.dragHandle.dispatchTouchEvent(down);
        down.recycle();
        assertTrue(activity.needsSave);

        DragCallback callback = new DragCallback(activity.mSwipeCallback);
        assertTrue(callback.onMove(list, milkRow, list.findViewHolderForAdapterPosition(3)));
        assertEquals(List.of("eggs", "milk", "bread"), texts(activity.checkboxList));

        activity.saveCheckboxIds();
        assertEquals("[" + eggs + "," + milk + "," + bread + "]", db.getCheckboxIdsSorted(CHECKLIST_ID));

        AddChecklistNoteActivity reopened = open();
        assertEquals(List.of("eggs", "milk", "bread"), texts(reopened.checkboxList));
    }
}

/*
 * Robolectric tests of the home screen's more-options popup. setUp seeds three text notes and
 * starts HomeActivity. The helpers count and select NoteDetail entries of displayedItems, and
 * tapOption opens the popup from the hold menu, lays out its row list by hand and clicks one row.
 * Row 0 archives the selection and row 1 deletes it.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;
import com.brimemex.keepnote.TestNotes;
import com.brimemex.keepnote.widget.NoteWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.NoteDatabase;
import app.note.model.NoteDetail;

/** The home more-options popup archives and deletes the selected notes. */
@RunWith(RobolectricTestRunner.class)
public class MoreOptionsAdapterTest {

    private NoteDatabase db;
    private HomeActivity home;

    @Before
    public void setUp() {
        db = new NoteDatabase(RuntimeEnvironment.getApplication());
        // Each note also gets an empty tnPassword next to the columns TestNotes.textNote fills.
        for (String title : new String[]{"a", "b", "c"}) {
            ContentValues v = TestNotes.textNote(title, "x", "05-01-2024 10:15");
            v.put("tnPassword", "");
            TestNotes.insert("TEXT_NOTE", v);
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling the main looper runs whatever the activity posted during setup before any test
        // reads displayedItems.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int notesShown() {
        int n = 0;
        // displayedItems mixes notes with other row kinds, so only NoteDetail entries are counted.
        for (Object item : home.displayedItems) {
            if (item instanceof NoteDetail) n++;
        }
        return n;
    }

    private int firstNote() {
        // Skips leading non-note rows; a list without any note would run past its end.
        int i = 0;
        while (!(home.displayedItems.get(i) instanceof NoteDetail)) i++;
        return i;
    }

    private void selectFirstNotes(int howMany) {
        // Stops after howMany notes or at the end of the list, whichever comes first.
        for (int i = 0; i < home.displayedItems.size() && howMany > 0; i++) {
            if (home.displayedItems.get(i) instanceof NoteDetail) {
                HomeActivity.toggleSelection(home, i);
                howMany--;
            }
        }
    }

    private PopupWindow tapOption(int row) {
        home.findViewById(R.id.home_action_hold_other).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.rc_more_options);
        // The popup's RecyclerView is measured and laid out at 1000 by 1000 by hand, since
        // findViewHolderForAdapterPosition only finds rows that have been laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 1000);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Idle after the click so the option's posted work runs before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    @Test
    public void archiveRowArchivesTheSelectedNotes() {
        selectFirstNotes(2);
        PopupWindow popup = tapOption(0);

        assertFalse(popup.isShowing());
        assertEquals(2, TestNotes.count("SELECT count(*) FROM TEXT_NOTE WHERE tnIsAchieved = 1"));
        // Archiving two of three notes leaves one note on the home list and no selection.
        assertEquals(1, notesShown());
        assertEquals(0, home.selectedCount);
    }

    @Test
    public void deleteRowDeletesTheSelectedNotesAndEmptiesTheirWidgets() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(home);
        int widgetId = shadowOf(widgets).createWidget(NoteWidgetProvider.class, R.layout.note_home_widget);
        long pinnedId = ((NoteDetail) home.displayedItems.get(firstNote())).id;
        // The widget is bound to the first shown note, which selectFirstNotes(2) then includes in
        // the deletion.
        db.insertWidgetReference(widgetId, pinnedId, 1);
        selectFirstNotes(2);
        tapOption(1);

        assertEquals(1, TestNotes.count("SELECT count(*) FROM TEXT_NOTE"));
        assertEquals(1, notesShown());
        assertEquals(0, home.selectedCount);
        // -1 means no widget reference is left for the deleted note.
        assertEquals(-1, db.getWidgetIdForNote(pinnedId, 1));
        View widget = shadowOf(widgets).getViewFor(widgetId);
        // The visible empty view shows the widget was redrawn without its note.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_empty_view).getVisibility());
    }
}

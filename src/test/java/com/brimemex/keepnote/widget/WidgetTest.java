/*
 * Checks the home-screen widgets under Robolectric. Pinning a note from its editor stores a widget
 * reference in NoteDatabase, and WidgetService's factory then renders that text note or checklist.
 * Deleting the widget drops the reference, after which the provider draws its empty view, and the
 * menu widget's buttons start the two editors for new notes. A shadow AppWidgetManager acts as the
 * home screen, and the tests read the views it holds for each widget id. Note type 1 means a text
 * note and 2 a checklist, as pinNote and the factory extras use them.
 */
package com.brimemex.keepnote.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.db.NoteDatabase;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Application context;
    private AppWidgetManager manager;
    private NoteDatabase db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(context);
        // Makes the shadow manager accept pin requests, which pinNote relies on.
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        db = new NoteDatabase(context);
    }

    @Test
    public void pinningATextNoteStoresTheReferenceAndTheFactoryShowsTheNote() {
        long noteId = insertTextNote("Shopping", "Milk and bread");

        // Pinning goes through the editor's own menu, so the stored reference comes from the app's
        // code.
        int widgetId = pinNote(noteId, 1);

        assertEquals(widgetId, db.getWidgetIdForNote(noteId, 1));
        // getViewFor returns the view the provider last drew for this id, so visibility shows
        // which state it chose.
        View widget = shadowOf(manager).getViewFor(widgetId);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.note_widget_container).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.widget_empty_view).getVisibility());
        // The content comes from the list factory, not the widget view itself.
        ViewGroup row = factoryRow(noteId, 1);
        assertEquals("Shopping", text(row, R.id.tv_note_widget_title));
        assertEquals("Milk and bread", text(row, R.id.tv_note_widget_content));
    }

    @Test
    public void pinningAChecklistStoresTheReferenceAndTheFactoryShowsItsItems() {
        long checklistId = insertChecklist("Trip");
        db.insertChecklistNote(checklistId, "Tickets", true);
        db.insertChecklistNote(checklistId, "Passport", false);

        int widgetId = pinNote(checklistId, 2);

        assertEquals(widgetId, db.getWidgetIdForNote(checklistId, 2));
        ViewGroup row = factoryRow(checklistId, 2);
        assertEquals("Trip", text(row, R.id.tv_note_widget_title));
        List<String> items = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView item = row.getChildAt(i).findViewById(R.id.tv_widget_checkbox);
            if (item != null) {
                items.add(item.getText().toString());
                // Only the checked item, Tickets, is drawn struck through. Passport is not.
                boolean struck = (item.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
                assertEquals(item.getText().toString().equals("Tickets"), struck);
            }
        }
        // Items keep the order they were inserted in.
        assertEquals(Arrays.asList("Tickets", "Passport"), items);
    }

    @Test
    public void deletingTheWidgetDropsTheReferenceAndItThenDrawsEmpty() {
        long noteId = insertTextNote("Call", "Dentist at 9");
        // The widget is created directly with a reference, since only deletion is under test here.
        int widgetId = shadowOf(manager).createWidget(NoteWidgetProvider.class, R.layout.note_home_widget);
        db.insertWidgetReference(widgetId, noteId, 1);

        ComponentName provider = new ComponentName(context, NoteWidgetProvider.class);
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // Idling delivers the broadcast to the provider's deletion handling.
        shadowOf(Looper.getMainLooper()).idle();

        // -1 means no widget is stored for this note.
        assertEquals(-1, db.getWidgetIdForNote(noteId, 1));
        assertTrue(db.getWidgetReferences().isEmpty());
        // What an APPWIDGET_UPDATE for this id runs (a broadcast would, under Robolectric, also
        // reach MenuWidget, whose filter has the same action).
        new NoteWidgetProvider().onUpdate(context, manager, new int[]{widgetId});
        // With no reference left, the provider shows the empty view and hides the note container.
        View widget = shadowOf(manager).getViewFor(widgetId);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_empty_view).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.note_widget_container).getVisibility());
    }

    @Test
    public void theMenuWidgetsButtonsOpenTheEditors() {
        View widget = shadowOf(manager).getViewFor(shadowOf(manager).createWidget(MenuWidget.class, R.layout.menu_widget));

        widget.findViewById(R.id.menu_widget_add_note).performClick();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(AddTextNoteActivity.class.getName(), started.getComponent().getClassName());
        // A new note: opened from the widget, not in detail view, with id -1.
        assertTrue(started.getBooleanExtra("OPEN_FROM_WIDGET_FLAG", false));
        assertFalse(started.getBooleanExtra("VIEW_TN_DETAIL", true));
        assertEquals(-1L, started.getLongExtra("TEXT_NOTE_ID", 0L));

        widget.findViewById(R.id.menu_widget_add_checklist).performClick();
        started = shadowOf(context).getNextStartedActivity();
        assertEquals(AddChecklistNoteActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("OPEN_FROM_WIDGET_FLAG", false));
        assertFalse(started.getBooleanExtra("VIEW_DETAIL", true));
        assertEquals(-1L, started.getLongExtra("CHECK_LIST_ID", 0L));
    }

    /**
     * Pins the note as a user does: its editor's attach popup, "Add to home screen". Robolectric's
     * requestPinAppWidget on the editor's manager plays the launcher: it takes a widget id and sends the
     * callback it was given. The receiver draws on the application's manager (a manager of its own for each
     * context here), so the home screen places the widget there before the callback arrives.
     */
    private int pinNote(long noteId, int noteType) {
        Class<? extends Activity> type = noteType == 1 ? AddTextNoteActivity.class : AddChecklistNoteActivity.class;
        // Both editors' extras are set, so one intent serves either type. Each editor reads its
        // own pair, as the menu widget test shows.
        Intent open = new Intent(context, type).putExtra("VIEW_TN_DETAIL", true).putExtra("TEXT_NOTE_ID", noteId)
                .putExtra("VIEW_DETAIL", true).putExtra("CHECK_LIST_ID", noteId);
        Activity editor = Robolectric.buildActivity(type, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(noteType == 1 ? R.id.addTn_btn_attach_more : R.id.addCln_btn_attach_more).performClick();
        // The attach button shows a popup window, and "Add to home screen" inside it sends the pin
        // request.
        shadowOf(context).getLatestPopupWindow().getContentView().findViewById(R.id.note_add_to_home).performClick();
        ComponentName provider = new ComponentName(context, NoteWidgetProvider.class);
        // The pin created the widget on the editor's manager. The last id is taken as the one just
        // pinned.
        int[] ids = editor.getSystemService(AppWidgetManager.class).getAppWidgetIds(provider);
        // Binding on the application's manager before idling gives the provider a widget to draw
        // on when the callback runs there.
        shadowOf(manager).bindAppWidgetId(ids[ids.length - 1], provider);
        // Idling delivers the pin callback, which stores the reference and draws the widget.
        shadowOf(Looper.getMainLooper()).idle();
        return ids[ids.length - 1];
    }

    /** The single row the note widget's list gets from WidgetService. */
    private ViewGroup factoryRow(long noteId, int noteType) {
        Intent intent = new Intent(context, WidgetService.class).putExtra("WIDGET_NOTE_ID", noteId)
                .putExtra("WIDGET_NOTE_TYPE", noteType);
        WidgetService service = Robolectric.buildService(WidgetService.class, intent).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
        // onCreate and then onDataSetChanged, in the order a host calls them, load the note before
        // getCount is read.
        factory.onCreate();
        factory.onDataSetChanged();
        assertEquals(1, factory.getCount());
        // apply inflates the RemoteViews into a real view tree, so text and paint flags can be
        // read.
        return (ViewGroup) factory.getViewAt(0).apply(context, new FrameLayout(context));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private long insertTextNote(String title, String content) {
        return TestNotes.insert("TEXT_NOTE", TestNotes.textNote(title, content, "01-05-2024 10:00"));
    }

    private long insertChecklist(String name) {
        return TestNotes.insert("CHECK_LIST", TestNotes.checklist(name, "01-05-2024 10:00"));
    }
}

package com.brimemex.keepnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.db.NoteDatabase;
import app.note.model.NoteDetail;
import d.d.a.a.ItemAdapter;
import d.d.a.a.ListItem;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startServer() throws Exception {
        HouseAdsServer.start();
    }

    @After
    public void stopServer() {
        HouseAdsServer.stop();
    }

    /** The launcher activity opens home through its own timeout/billing path, on a fresh install and with a note stored. */
    @Test
    public void launcherOpensHomeFreshAndWithNotes() {
        List<Activity> screens = Start.launch(3);
        assertEquals(2, screens.size());
        assertTrue(screens.get(0) instanceof SplashActivity && screens.get(0).isFinishing());
        HomeActivity home = (HomeActivity) screens.get(1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_layout_no_note_message).getVisibility());
        assertEquals(home.getString(R.string.no_note_message),
                ((TextView) home.findViewById(R.id.home_tv_notify_no_note_exist)).getText().toString());

        ContentValues note = new ContentValues();
        note.put("tnTitle", "Groceries");
        note.put("tnContent", "milk");
        note.put("tnDateModified", "01-02-2026 10:00");
        note.put("tnPinState", 0);
        note.put("tnHasTag", 0);
        note.put("tnImageArrayId", "");
        note.put("tnIsAchieved", 0);
        note.put("tnColorBg", "#ffffff");
        new NoteDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().insertOrThrow("TEXT_NOTE", null, note);

        home = (HomeActivity) Start.launch(3).get(1);
        RecyclerView list = home.findViewById(R.id.db_list_user_note);
        assertEquals(View.GONE, home.findViewById(R.id.home_layout_no_note_message).getVisibility());
        List<? extends ListItem> items = ((ItemAdapter) list.getAdapter()).items;
        assertEquals("Groceries", ((NoteDetail) items.get(items.size() - 1)).title);
    }
}

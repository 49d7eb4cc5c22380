package com.brimemex.keepnote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.db.NoteDatabase;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {

    /** SplashActivity fetches the stand-in server's lists and stores the entries meant for an English, non-VN-SIM user. */
    @Test
    public void splashStoresTheServedHouseAndExitAds() throws Exception {
        HouseAdsServer.start();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
            SQLiteDatabase db = new NoteDatabase(splash).getReadableDatabase();
            for (int i = 0; i < 200 && (DatabaseUtils.queryNumEntries(db, "HOUSE_ADS") < 3
                    || DatabaseUtils.queryNumEntries(db, "HOUSE_ADS_EXIT") < 2); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            List<String> titles = new ArrayList<>();
            try (Cursor c = db.rawQuery("SELECT title FROM HOUSE_ADS ORDER BY id", null)) {
                while (c.moveToNext()) {
                    titles.add(c.getString(0));
                }
            }
            assertEquals(Arrays.asList("Sample Sudoku", "Sample Water Reminder", "Sample Unit Converter"), titles);
            assertEquals(2, DatabaseUtils.queryNumEntries(db, "HOUSE_ADS_EXIT"));
        } finally {
            HouseAdsServer.stop();
        }
    }
}

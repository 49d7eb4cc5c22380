/*
 * Checks that a fresh install launched through Start.launch passes the splash screen and reaches
 * home, which shows the no-notes message. The ads server is started before and stopped after each
 * test, as the start command does around its own launch.
 */
package com.brimemex.keepnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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

    /** The launcher activity opens home through its own timeout/billing path; a fresh install says there are no notes. */
    @Test
    public void launcherOpensHomeOnAFreshInstall() {
        List<Activity> screens = Start.launch(3);
        // The limit is 3 but only 2 screens are reached: home starts nothing within its five
        // seconds, so the loop stops there.
        assertEquals(2, screens.size());
        // The splash screen has finished itself after it started home.
        assertTrue(screens.get(0) instanceof SplashActivity && screens.get(0).isFinishing());
        HomeActivity home = (HomeActivity) screens.get(1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_layout_no_note_message).getVisibility());
        assertEquals(home.getString(R.string.no_note_message),
                ((TextView) home.findViewById(R.id.home_tv_notify_no_note_exist)).getText().toString());
    }
}

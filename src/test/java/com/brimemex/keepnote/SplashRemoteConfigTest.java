package com.brimemex.keepnote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.AdsState;

@RunWith(RobolectricTestRunner.class)
public class SplashRemoteConfigTest {

    /**
     * SplashActivity parses res/xml/remote_config_defaults; the fetch fails (no server) and the defaults stay.
     * (The splash also starts its Volley house-ads requests: Volley needs org.apache.http on the test classpath.)
     */
    @Test
    public void getLongServesTheDefaultsSplashActivityParsed() {
        Robolectric.buildActivity(SplashActivity.class).create();
        shadowOf(Looper.getMainLooper()).idle();

        FirebaseRemoteConfig config = AdsState.instance.remoteConfig;
        assertEquals(3000L, config.getLong("interstitial_wait_show_first"));
        assertEquals(30000L, config.getLong("interstitial_interval"));
        assertEquals(2000L, config.getLong("interstitial_delayload"));
        assertEquals(0L, config.getLong("on_off_interstitial"));
    }
}

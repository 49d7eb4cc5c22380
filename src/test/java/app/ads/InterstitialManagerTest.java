/*
 * Robolectric test of InterstitialManager's load path: it checks loadCount and loadFailed right
 * after loadAd, and again once the main looper has delivered the ad callbacks.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {

    /** Wired as SplashActivity wires it: the load fails, InterstitialListener retries once, then stops. */
    @Test
    public void loadEndsInItsOwnFailurePath() {
        Context context = RuntimeEnvironment.getApplication();
        InterstitialManager manager = new InterstitialManager();
        manager.interstitialAd = new InterstitialAd(context);
        manager.interstitialAd.setAdListener(new InterstitialListener(manager, context));

        manager.loadAd(context);
        // Before the looper runs, the load is counted but no failure has been delivered yet.
        assertEquals(1, manager.loadCount);
        assertFalse(manager.loadFailed);
        // Draining the main looper delivers the failure callbacks, including the one for the
        // retry.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(manager.loadFailed);
        assertEquals(2, manager.loadCount);
    }
}

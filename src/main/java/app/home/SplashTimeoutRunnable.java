/*
 * Fallback that opens home if the purchase callback has not done so yet. It then logs a "Splash"
 * analytics event with content_type "waitOpenMain2SlowRun".
 */
package app.home;

import android.os.Bundle;

import com.brimemex.keepnote.SplashActivity;

public final class SplashTimeoutRunnable implements Runnable {
    public final SplashActivity splashActivity;

    public SplashTimeoutRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void run() {
        SplashActivity splashActivity = this.splashActivity;
        if (!splashActivity.initialized) {
            // Setting initialized before openHome makes a later SplashPurchaseListener callback
            // skip its own launch.
            splashActivity.initialized = true;
            splashActivity.openHome();
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "waitOpenMain2SlowRun");
            splashActivity.firebaseAnalytics.logEvent("Splash", bundle);
        }
    }
}

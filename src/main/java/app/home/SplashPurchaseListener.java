/*
 * Billing state callback on the splash screen. It caches the purchase state in the static
 * SplashActivity.cachedFlag. On the first callback only, it opens home once at least 1500 ms have
 * passed since SplashActivity.startTime. The initialized flag is shared with
 * SplashTimeoutRunnable, so whichever runs first launches home and the other skips.
 */
package app.home;

import android.os.Handler;
import android.util.Log;

import com.brimemex.billing.BillingManager;
import com.brimemex.keepnote.SplashActivity;

import java.util.Objects;

public final class SplashPurchaseListener implements BillingManager.StatePurchaseListener {
    public final SplashActivity splashActivity;

    @Override
    public final void statePurchase(Boolean purchased) {
        SplashActivity splashActivity = this.splashActivity;
        Objects.requireNonNull(splashActivity);
        SplashActivity.cachedFlag = purchased;
        if (!splashActivity.initialized) {
            splashActivity.initialized = true;
            long elapsed = System.currentTimeMillis() - SplashActivity.startTime;
            Log.d("mnx293check", "timecheck::" + elapsed);
            if (elapsed >= 1500) {
                splashActivity.openHome();
            } else {
                // The remaining time is posted on a Handler for the current thread's looper: with
                // 600 ms elapsed, the launch runs 900 ms later.
                new Handler().postDelayed(new SplashLaunchRunnable(splashActivity), 1500L - elapsed);
            }
        }
    }

    public SplashPurchaseListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }
}

/*
 * Checks whether an interstitial ad from the shared InterstitialManager has loaded and shows it if
 * so. When the ad is shown, DelayedLoadingCallback handles its dismissal. Otherwise it calls the
 * activity's showAdAfterDelay and adds one delay step to the activity's elapsed-wait counter.
 */
package app.home;

import com.brimemex.keepnote.HomeActivity;

import app.ads.InterstitialManager;

public final class AdShowRunnable implements Runnable {
    public final HomeActivity activity;

    public AdShowRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
		HomeActivity activity = this.activity;
        boolean isReady = false;
        InterstitialManager adManager = InterstitialManager.getInstance();
        // A null ad counts as not ready and is logged as a failure; an ad that exists but has not
        // loaded yet falls through silently.
        if (adManager.interstitialAd != null) {
            isReady = adManager.interstitialAd.isLoaded();
        } else {
            adManager.logEvent(activity, "InterFail", "Delayload_notReady2Show");
        }
        if (isReady) {
            InterstitialManager.getInstance()
                    .showAd(activity, new DelayedLoadingCallback(activity));
        } else {
            activity.showAdAfterDelay();
            // Waiting time accumulates per failed attempt; for example, with adDelayMillis 500,
            // three not-ready runs add 1500 to adElapsedMillis.
            activity.adElapsedMillis += activity.adDelayMillis;
        }
    }
}

/*
 * Runs when the interstitial shown after delayed loading is dismissed: logs that event, then has
 * the activity hide its loading-ads state.
 */
package app.home;

import com.brimemex.keepnote.HomeActivity;

import app.ads.InterstitialManager;

public final class DelayedLoadingCallback implements InterstitialManager.OnAdClosedListener {
    public final HomeActivity activity;

    public DelayedLoadingCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdDismissed() {
		HomeActivity activity = this.activity;
        activity.logEvent("InterShowDelayLoading", "delayLoading");
        activity.hideLoadingAds();
    }
}

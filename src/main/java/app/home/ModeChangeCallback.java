/*
 * Ad-closed callback that, once the interstitial is dismissed, runs the stored menu action on
 * HomeActivity and then calls hideLoadingAds.
 */
package app.home;

import app.ads.InterstitialManager.OnAdClosedListener;
import com.brimemex.keepnote.HomeActivity;

public final class ModeChangeCallback implements OnAdClosedListener {
    public final HomeActivity homeActivity;
    public final HomeActivity.MenuAction mode;

    public ModeChangeCallback(HomeActivity homeActivity, HomeActivity.MenuAction mode) {
        this.homeActivity = homeActivity;
        this.mode = mode;
    }

    @Override
    public final void onAdDismissed() {
        HomeActivity homeActivity = this.homeActivity;
        // The action starts before hideLoadingAds, so it begins while the loading view is still
        // shown.
        homeActivity.performMenuAction(mode);
        homeActivity.hideLoadingAds();
    }
}

/*
 * Handles the banner ad's load result. On success it places the activity's mAdView inside lay_ads
 * and makes the container visible. On failure it asks the activity to hide the banner.
 */
package app.home;

import android.view.View;

import com.brimemex.keepnote.HomeActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class HomeAdListener extends AdListener {
    public final HomeActivity activity;

    public HomeAdListener(HomeActivity act) {
        this.activity = act;
    }

    @Override
    public void onAdLoaded() {
        // The container is cleared first, so repeated onAdLoaded calls leave only the single ad
        // view inside lay_ads.
        activity.lay_ads.removeAllViews();
        activity.lay_ads.addView(activity.mAdView);
        activity.lay_ads.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError err) {
        activity.hideBannerAds();
    }
}

package app.home;

import android.view.View;

import com.brimemex.keepnote.HomeActivity;

import d.e.b.b.a.c_2;
import d.e.b.b.a.k;

/**
 * Banner ad callbacks that show the banner on load and hide it on failure.
 */
public class HomeAdListener extends c_2 {
    public final HomeActivity activity;

    public HomeAdListener(HomeActivity act) {
        this.activity = act;
    }

    @Override
    public void F() {
        // Clears the container first so the banner is never added twice.
        activity.lay_ads.removeAllViews();
        activity.lay_ads.addView(activity.bannerAd);
        activity.lay_ads.setVisibility(View.VISIBLE);
    }

    @Override
    public void r(k err) {
        activity.hideBannerAds();
    }
}

/*
 * Billing callback for a finished purchase. On success it records premium status in the static
 * SplashActivity.cachedFlag and HomeActivity.isPremium. It also drops the remove-ads menu entry,
 * empties and hides the banner area, destroys the banner view and marks the navigation header as
 * VIP. When purchased is false nothing happens; flag and message are never read.
 */
package app.home;

import com.google.android.gms.ads.BaseAdView;
import com.brimemex.billing.BillingManager;
import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.SplashActivity;

import app.home.nav.VipHeaderCallback;

import java.util.Objects;

public final class PurchaseFinishHandler implements BillingManager.PurchaseFinishListener {
    public final HomeActivity homeActivity;

    public PurchaseFinishHandler(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onPurchaseFinish(boolean purchased, boolean flag, String message) {
        HomeActivity homeActivity = this.homeActivity;
        Objects.requireNonNull(homeActivity);
        if (purchased) {
            SplashActivity.cachedFlag = Boolean.TRUE;
            HomeActivity.isPremium = true;
            // The entry is removed only while the menu holds 9 or more items; the adapter is
            // refreshed either way.
            if (homeActivity.menuItems.size() >= 9) {
                homeActivity.menuItems.remove(homeActivity.removeAdsMenuItem);
            }
            homeActivity.menuAdapter.notifyDataSetChanged();
            homeActivity.lay_ads.removeAllViews();
            // 8 is View.GONE.
            homeActivity.lay_ads.setVisibility(8);
            BaseAdView bannerAd = homeActivity.mAdView;
            // mAdView can be null when no banner was created, and then destroy is skipped.
            if (bannerAd != null) {
                bannerAd.destroy();
            }
            ((VipHeaderCallback) homeActivity.dialogCallback).headerHolder.setVip(true);
        }
    }
}

/*
 * Volley success listener for one house ad icon download. Each response stores the bitmap with the
 * fields of currentHouseAd in the note database. It then advances SplashActivity's counters and
 * asks it to show the next ad, so icons are handled one after another.
 */
package app.home;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.brimemex.ads.houseads.ListAds;
import com.brimemex.keepnote.SplashActivity;

import app.db.NoteDatabase;

/**
 * Saves the icons of the house ads shown when the language is "vi"; HouseAdsImageListener saves
 * the others.
 */
public final class ViHouseAdsImageListener implements Response.Listener {
    public final SplashActivity splashActivity;

    public ViHouseAdsImageListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    /**
     * Same steps as HouseAdsImageListener: saves the bitmap for currentHouseAd, increments
     * retryIndex, and pre-increments houseAdIndex so the following ad is shown next.
     */
    @Override
    public final void onResponse(Object response) {
        SplashActivity splashActivity = this.splashActivity;
        // response must be a Bitmap; the raw listener type gives no compile-time check, and any
        // other type throws ClassCastException.
        Bitmap bitmap = (Bitmap) response;
        NoteDatabase noteDatabase = splashActivity.noteDatabase;
        ListAds currentHouseAd = splashActivity.currentHouseAd;
        noteDatabase.insertHouseAd(currentHouseAd.name, currentHouseAd.link, bitmap, currentHouseAd.url_icon, currentHouseAd.packId);
        splashActivity.retryIndex++;
        // Pre-increment stores and passes the new index; at 2, houseAdIndex becomes 3 and ad 3 is
        // shown.
        splashActivity.showHouseAd(++splashActivity.houseAdIndex);
    }
}

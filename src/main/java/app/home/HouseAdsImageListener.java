/*
 * Volley image-success handler in the splash house-ad chain. It stores the downloaded bitmap with
 * the current ad's name, link, icon URL and package id through insertHouseAd. It then bumps
 * retryIndex and shows the next house ad.
 */
package app.home;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.brimemex.ads.houseads.ListAds;
import com.brimemex.keepnote.SplashActivity;

import app.db.NoteDatabase;

public final class HouseAdsImageListener implements Response.Listener {
    public final SplashActivity splashActivity;

    public HouseAdsImageListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onResponse(Object response) {
        SplashActivity splashActivity = this.splashActivity;
        Bitmap bitmap = (Bitmap) response;
        NoteDatabase noteDatabase = splashActivity.noteDatabase;
        ListAds currentHouseAd = splashActivity.currentHouseAd;
        noteDatabase.insertHouseAd(currentHouseAd.name, currentHouseAd.link, bitmap, currentHouseAd.url_icon, currentHouseAd.packId);
        splashActivity.retryIndex++;
        // The field is advanced first and its new value is passed, so after ad 2 the call is
        // showHouseAd(3).
        splashActivity.showHouseAd(++splashActivity.houseAdIndex);
    }
}

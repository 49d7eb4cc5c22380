/*
 * Volley success handler for the house-ad config. It parses the JSON with Gson into a Parent and
 * stores the object, its listAds array and that array's length on SplashActivity. It then clears
 * HOUSE_ADS and starts the chain at index 0. Any exception, including one from a missing listAds
 * array, is printed and finishes the splash screen.
 */
package app.home;

import com.android.volley.Response;
import com.brimemex.ads.houseads.Parent;
import com.brimemex.keepnote.SplashActivity;
import com.google.gson.Gson;

import java.util.Objects;

public final class HouseAdsResponseListener implements Response.Listener {
    public final SplashActivity splashActivity;

    public HouseAdsResponseListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onResponse(Object response) {
        SplashActivity splashActivity = this.splashActivity;
        String json = (String) response;
        Objects.requireNonNull(splashActivity);
        try {
            Parent parent = new Gson().fromJson(json, Parent.class);
            splashActivity.houseAdsParent = parent;
            splashActivity.houseAds = parent.listAds;
            splashActivity.houseAdCount = splashActivity.houseAds.length;
            // Clearing comes before showHouseAd(0), so the insertHouseAd calls later in the chain
            // fill an empty table.
            splashActivity.noteDatabase.clearTable("HOUSE_ADS");
            splashActivity.showHouseAd(0);
        } catch (Exception e) {
            e.printStackTrace();
            splashActivity.finish();
        }
    }
}

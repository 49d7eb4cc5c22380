/*
 * Volley success handler for the exit-ad config. It parses the JSON string with Gson into a
 * ParentExit and stores the object, its ad array and that array's length on SplashActivity. It
 * then empties the HOUSE_ADS_EXIT table and starts showing exit ads from index 0. Any exception
 * during these steps finishes the splash screen instead.
 */
package app.home;

import com.android.volley.Response;
import com.brimemex.ads.exitads.ParentExit;
import com.brimemex.keepnote.SplashActivity;
import com.google.gson.Gson;

import java.util.Objects;

public final class ExitAdsResponseListener implements Response.Listener {
    public final SplashActivity splashActivity;

    public ExitAdsResponseListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onResponse(Object response) {
        SplashActivity splashActivity = this.splashActivity;
        String json = (String) response;
        Objects.requireNonNull(splashActivity);
        try {
            ParentExit parent = new Gson().fromJson(json, ParentExit.class);
            splashActivity.exitAdsParent = parent;
            splashActivity.exitAds = parent.listAds;
            // JSON without a listAds array leaves exitAds null, so reading its length throws and
            // the catch finishes the activity.
            splashActivity.exitAdCount = splashActivity.exitAds.length;
            // The table is emptied before the chain starts, so rows saved by HouseAdsSaveListener
            // go into an empty table.
            splashActivity.noteDatabase.clearTable("HOUSE_ADS_EXIT");
            splashActivity.showExitAd(0);
        } catch (Exception e) {
            splashActivity.finish();
        }
    }
}

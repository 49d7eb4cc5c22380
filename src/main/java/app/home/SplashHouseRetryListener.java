/*
 * Volley error handler for a house-ad request. It skips the failed ad and moves on to the one
 * after houseAdIndex.
 */
package app.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.keepnote.SplashActivity;

public final class SplashHouseRetryListener implements Response.ErrorListener {
    public final SplashActivity splashActivity;

    public SplashHouseRetryListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        SplashActivity splashActivity = this.splashActivity;
        // Unlike HouseAdsImageListener, this path changes neither retryIndex nor houseAdIndex;
        // with index 1 it calls showHouseAd(2).
        splashActivity.showHouseAd(splashActivity.houseAdIndex + 1);
    }
}

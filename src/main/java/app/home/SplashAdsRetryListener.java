/*
 * Volley error handler for a house-ad image request. It skips the failed ad and asks
 * SplashActivity to show the next one.
 */
package app.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.keepnote.SplashActivity;

public final class SplashAdsRetryListener implements Response.ErrorListener {
    public final SplashActivity splashActivity;

    public SplashAdsRetryListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        SplashActivity splashActivity = this.splashActivity;
        // The field itself is not advanced, only index plus one is passed: with houseAdIndex 2 the
        // call is showHouseAd(3).
        splashActivity.showHouseAd(splashActivity.houseAdIndex + 1);
    }
}

/*
 * Volley error handler for exit-ad config requests. Each failure bumps SplashActivity.exitCounter
 * and, while the count is below the number of exit links, retries with another link; once the
 * count reaches that number, the splash screen finishes.
 */
package app.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.keepnote.SplashActivity;

public final class CustomAdsRetryListener implements Response.ErrorListener {
    public final SplashActivity splashActivity;

    public CustomAdsRetryListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        SplashActivity splashActivity = this.splashActivity;
        int count = ++splashActivity.exitCounter;
        String[] arr_link_exit_custom_ads = splashActivity.arr_link_exit_custom_ads;
        if (count < arr_link_exit_custom_ads.length) {
            // nextInt(length - 2) + 1 picks an index from 1 to length - 2; with 5 links it is 1, 2
            // or 3. The bound must be positive, so this branch needs at least three links.
            int index = splashActivity.random.nextInt(arr_link_exit_custom_ads.length - 2) + 1;
            splashActivity.requestExitAdConfig(splashActivity.arr_link_exit_custom_ads[index]);
        } else {
            splashActivity.finish();
        }
    }
}

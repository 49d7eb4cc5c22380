/*
 * Volley error handler for the house-ad config request. Each failure increments retryCount. While
 * the count is below the number of config links, it requests the config again from a randomly
 * chosen link. When the count reaches the link count, the splash screen finishes.
 */
package app.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.keepnote.SplashActivity;

public final class SplashLinkRetryListener implements Response.ErrorListener {
    public final SplashActivity splashActivity;

    public SplashLinkRetryListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        SplashActivity splashActivity = this.splashActivity;
        int retries = ++splashActivity.retryCount;
        String[] link_URL_List = splashActivity.link_URL_List;
        if (retries < link_URL_List.length) {
            // The index ranges from 1 to length - 2; with 4 links it is 1 or 2. At least three
            // links are needed for nextInt to get a positive bound.
            int index = splashActivity.random.nextInt(link_URL_List.length - 2) + 1;
            splashActivity.requestHouseAdConfig(splashActivity.link_URL_List[index]);
        } else {
            splashActivity.finish();
        }
    }
}

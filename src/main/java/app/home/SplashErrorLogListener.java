/*
 * Volley error handler in the exit-ad chain. It prints the error's stack trace and moves on to the
 * next exit ad without saving a row.
 */
package app.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.keepnote.SplashActivity;

import java.util.Objects;

public final class SplashErrorLogListener implements Response.ErrorListener {
    public final SplashActivity splashActivity;

    public SplashErrorLogListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        SplashActivity splashActivity = this.splashActivity;
        Objects.requireNonNull(splashActivity);
        error.printStackTrace();
        // exitAdIndex is left unchanged and only index plus one is passed: with index 4 the call
        // is showExitAd(5).
        splashActivity.showExitAd(splashActivity.exitAdIndex + 1);
    }
}

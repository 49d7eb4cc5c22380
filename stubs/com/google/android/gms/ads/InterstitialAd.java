// Stand-in for the Google Mobile Ads InterstitialAd: no ad ever fills, so every load reports a failure and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loading until the failure is reported on the main thread. */
    public void loadAd(AdRequest request) {
        loading = true;
        // An unset ad unit id is not checked here, where Google Mobile Ads throws
        // IllegalStateException.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                AdListener.reportNoFill(adListener);
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    /** No load ever fills here. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.w("InterstitialAd", "No interstitial loaded for " + adUnitId + "; nothing shown.");
    }
}

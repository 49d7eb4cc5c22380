// Stand-in for the Google Mobile Ads AdListener: the app's ad callbacks; this build fills no ad, so loads only report failures.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Reports "no fill" (code 3) to both failure callbacks; the stand-ins call it from the main thread. */
    static void reportNoFill(AdListener listener) {
        if (listener != null) {
            listener.onAdFailedToLoad(3);
            listener.onAdFailedToLoad(new LoadAdError(3, "No ad service in this build.", "com.google.android.gms.ads"));
        }
    }
}

/*
 * Reacts to interstitial ad events for an InterstitialManager. On close it notifies the manager's
 * stored close listener and asks the manager to load the next ad. On a failed load it logs an
 * analytics event and retries once, using the manager's loadFailed field as the retry guard.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialListener extends AdListener {
    public final InterstitialManager manager;
    public final Context context;

    public InterstitialListener(InterstitialManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    // ad loaded
    @Override
    public void onAdLoaded() {
        Log.d("mnx293check", "on AdLoaded");
    }

    // ad closed: notify the listener and load the next ad
    @Override
    public void onAdClosed() {
        // The field stays null until InterstitialManager.showAd stores a listener on a successful
        // show.
        if (manager.closeListener != null) {
            manager.closeListener.onAdDismissed();
        }

        Log.d("mnx293check", "reload new ad when old ad close by user");
        manager.loadAd(context);
    }

    // load failed: log it and retry once
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.d("mnx293", "false to load inters:" + error.toString());
        manager.logEvent(context, "InterFail", "errorCode:" + error.getCode());
        // loadFailed stays true until showAd clears it after a successful show, so a run of
        // failures triggers only one retry.
        if (!manager.loadFailed) {
            manager.loadFailed = true;
            manager.loadAd(context);
        }
    }
}

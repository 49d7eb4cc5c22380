// Stand-in for the Google Mobile Ads BaseAdView: a plain View that shows nothing; each load reports a failure to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class BaseAdView extends View {
    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The listener is read when the failure is reported, so one set right after loadAd still hears it. */
    public void loadAd(AdRequest request) {
        // An unset size or unit id passes here, where Google Mobile Ads throws
        // IllegalStateException.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener.reportNoFill(adListener);
            }
        });
    }

    public void destroy() {
        // A destroyed view reports nothing more.
        adListener = null;
    }
}

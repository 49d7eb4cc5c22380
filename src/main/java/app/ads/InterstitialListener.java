package app.ads;

import android.content.Context;
import android.util.Log;

import d.e.b.b.a.c_2;
import d.e.b.b.a.k;

public class InterstitialListener extends c_2 {
    public final InterstitialManager manager;
    public final Context context;

    public InterstitialListener(InterstitialManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    // ad loaded
    @Override
    public void F() {
        Log.d("mnx293check", "on AdLoaded");
    }

    // ad closed: notify the listener and load the next ad
    @Override
    public void g() {
        // The close listener may be null. The next ad is loaded right away so one is ready for the
        // next show.
        if (manager.closeListener != null) {
            manager.closeListener.onAdDismissed();
        }

        Log.d("mnx293check", "reload new ad when old ad close by user");
        manager.loadAd(context);
    }

    // load failed: log it and retry once
    @Override
    public void r(k error) {
        Log.d("mnx293", "false to load inters:" + error.toString());
        manager.logEvent(context, "InterFail", "errorCode:" + error.a);
        // loadFailed allows only one retry per run of failures. showAd clears it after a
        // successful show.
        if (!manager.loadFailed) {
            manager.loadFailed = true;
            manager.loadAd(context);
        }
    }
}

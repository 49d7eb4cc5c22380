package app.ads;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import b.x.z;

import com.google.android.gms.internal.ads.zzadz;

import d.e.b.b.a.r;
import d.e.b.b.a.u.g;
import d.e.b.b.e.a.ai2;
import d.e.b.b.e.a.d5;
import d.e.b.b.e.a.ei2;
import d.e.b.b.e.a.gh2;
import d.e.b.b.e.a.mi2;
import d.e.b.b.e.a.rh2;
import d.e.b.b.e.a.wa;

import java.util.Objects;

/**
 * Holds the latest native ad and the loader that fetches it.
 */
public class NativeAdLoader {
    public static NativeAdLoader instance;

    public g nativeAd;
    public d.e.b.b.a.d_2 adLoader;

    public final void loadNativeAd(Context context, String adUnitId) {
        z.m(context, "context cannot be null");
        ei2 def = ei2.j;
        rh2 adManager = def.b;
        wa adapterCreator = new wa();
        Objects.requireNonNull(adManager);
        mi2 manager = (mi2) new ai2(adManager, context, adUnitId, adapterCreator).b(context, false);

        try {
            // Loaded ads go through AdLoadedCallback, which keeps an ad only when the loader is
            // not loading.
            manager.I1(new d5(new AdLoadedCallback(this)));
        } catch (RemoteException e1) {
            z.e3("Failed to add google native ad listener", e1);
        }

        try {
            manager.F1(new gh2(new d.e.b.b.a.c_2() {
                // load failed with an error code
                @Override
                public void j(int code) {
                    Log.d("mnx293", "native onAdFailedToLoad: " + code);
                }

                // ad clicked: request a new one
                @Override
                public void m() {
                    Log.d("mnx293", "native ads click request new");
                    // A click drops the current loader and starts a fresh load with the same
                    // context and unit id.
                    NativeAdLoader.this.adLoader = null;
                    NativeAdLoader.this.loadNativeAd(context, adUnitId);
                }
            }));
        } catch (RemoteException e1) {
            z.e3("Failed to set AdListener.", e1);
        }

        d.e.b.b.a.u.b_2.a_2 optionsBuilder = new d.e.b.b.a.u.b_2.a_2();
        r.a_2 videoOptionsBuilder = new r.a_2();
        videoOptionsBuilder.a = true;
        optionsBuilder.d = new r(videoOptionsBuilder, null);
        d.e.b.b.a.u.b_2 options = optionsBuilder.a();
        try {
            manager.S2(new zzadz(options));
        } catch (RemoteException e1) {
            z.e3("Failed to specify native ad options", e1);
        }

        d.e.b.b.a.d_2 adLoader = null;
        try {
            adLoader = new d.e.b.b.a.d_2(context, manager.J2());
        } catch (RemoteException e1) {
            z.Z2("Failed to build AdLoader.", e1);
        }
        // The loader is stored before the load starts, so AdLoadedCallback checks this same
        // loader.
        this.adLoader = adLoader;
        adLoader.a(new d.e.b.b.a.e.a_2().a());
    }
}

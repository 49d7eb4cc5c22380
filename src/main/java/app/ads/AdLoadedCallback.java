package app.ads;

import android.os.RemoteException;

import b.x.z;

import d.e.b.b.a.u.g;

import java.util.Objects;

public final class AdLoadedCallback implements g.a_2 {
    public final NativeAdLoader owner;

    // keeps the loaded native ad unless the loader is still loading
    @Override
    public final void c(g ad) {
        NativeAdLoader inner = AdLoadedCallback.this.owner;
        d.e.b.b.a.d_2 adLoader = inner.adLoader;
        Objects.requireNonNull(adLoader);
        boolean isAdLoading = false;
        try {
            isAdLoading = adLoader.b_4.y();
        } catch (RemoteException e) {
            z.e3("Failed to check if ad is loading.", e);
        }

        // An ad that arrives while the loader still reports loading is dropped. If the check
        // throws, isAdLoading stays false and the ad is kept.
        if (!isAdLoading) {
            inner.nativeAd = ad;
        }
    }

    public AdLoadedCallback(NativeAdLoader owner) {
        this.owner = owner;
    }
}

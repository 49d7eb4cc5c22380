package app.ads;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Objects;

public final class AdLoadedCallback implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final NativeAdLoader owner;

    // keeps the loaded native ad unless the loader is still loading
    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        NativeAdLoader inner = AdLoadedCallback.this.owner;
        AdLoader adLoader = inner.adLoader;
        Objects.requireNonNull(adLoader);
        boolean isAdLoading = adLoader.isLoading();

        // An ad that arrives while the loader still reports loading is dropped.
        if (!isAdLoading) {
            inner.nativeAd = ad;
        }
    }

    public AdLoadedCallback(NativeAdLoader owner) {
        this.owner = owner;
    }
}

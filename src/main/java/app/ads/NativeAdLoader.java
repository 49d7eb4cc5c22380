/*
 * Builds and starts a native ad load, keeping the AdLoader in a field that AdLoadedCallback reads
 * when an ad arrives before it stores the ad in nativeAd. A click on a native ad starts a fresh
 * load through the same method. A failed load is only logged and not retried.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdLoader {
    public static NativeAdLoader instance;

    public UnifiedNativeAd nativeAd;
    public AdLoader adLoader;

    public final void loadNativeAd(Context context, String adUnitId) {
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

        // The callback stores the ad only when this loader is no longer reporting loading.
        builder.forUnifiedNativeAd(new AdLoadedCallback(this));

        builder.withAdListener(new AdListener() {
            // load failed with an error code
            @Override
            public void onAdFailedToLoad(int code) {
                Log.d("mnx293", "native onAdFailedToLoad: " + code);
            }

            // ad clicked: request a new one
            @Override
            public void onAdClicked() {
                Log.d("mnx293", "native ads click request new");
                // The clicked ad's loader is dropped, and the recursive call builds and stores a
                // new one.
                NativeAdLoader.this.adLoader = null;
                NativeAdLoader.this.loadNativeAd(context, adUnitId);
            }
        });

        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video assets in native ads start muted.
        videoOptionsBuilder.setStartMuted(true);
        optionsBuilder.setVideoOptions(videoOptionsBuilder.build());
        NativeAdOptions options = optionsBuilder.build();
        builder.withNativeAdOptions(options);

        AdLoader adLoader = builder.build();
        // The loader is stored before loadAd so AdLoadedCallback finds a non-null loader when it
        // checks isLoading.
        this.adLoader = adLoader;
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}

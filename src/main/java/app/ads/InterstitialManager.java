/*
 * Singleton that loads and shows one interstitial ad, gating each show on Remote Config values and
 * logging Firebase Analytics events. showAd checks a config switch, a loaded ad and enough time
 * since the last show, with a separate first-show wait while SplashActivity.useFirstMediation is
 * set. When it does not show, it requests a new load and calls the caller's close listener at
 * once. After a show, InterstitialListener calls that listener and reloads when the ad closes.
 * Config values are read once and cached in fields that start at -1.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brimemex.keepnote.SplashActivity;

import com.brimemex.utils.AppUtils;

public class InterstitialManager {
    public static InterstitialManager instance;

    /**
     * -1 marks a value not yet read from Remote Config; showAd fetches each one on first use and
     * keeps it for the life of the instance.
     */
    public long cachedInterval = -1;
    public long cachedFirstWait = -1;
    /**
     * Static, so the spacing between shows is shared; it starts at 0, so before any show the
     * elapsed time equals the current epoch milliseconds.
     */
    public static long lastShownTime;
    public long cachedOnOff = -1;

    public OnAdClosedListener closeListener;
    public InterstitialAd interstitialAd;
    /**
     * Set by InterstitialListener after one failed load to stop further retries, and cleared when
     * an ad is shown.
     */
    public boolean loadFailed = false;
    public int showCount = 0;

    public int loadCount = 0;

    public static InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    /**
     * A load is requested only when the ad object exists and is neither loading nor already
     * loaded; with a null interstitialAd nothing is requested.
     */
    public final void loadAd(Context context) {
        // When AppUtils.isNetworkConnected returns false, only an offline event is logged.
        if (AppUtils.isNetworkConnected(context)) {
            if (interstitialAd != null) {
                boolean isLoading = interstitialAd.isLoading();
                if (!isLoading && !interstitialAd.isLoaded()) {
                    loadCount++;
                    logEvent(context, "InterLoad", "number_" + loadCount);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            }
        } else {
            logEvent(context, "InterLoad", "offline");
        }
    }

    public void trackEvent(Context context, String event) {
        Bundle bundle = new Bundle();
        bundle.putString("itemName", context.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    public void logEvent(Context context, String event, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("itemName", name);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    public void showAd(Context context, OnAdClosedListener closeListener) {
        if (cachedOnOff == -1) {
            cachedOnOff = FirebaseRemoteConfig.getInstance().getLong("on_off_interstitial");
        }
        // Only a config value of 0 allows showing; any other value goes straight to the dismissal
        // callback without loading.
        if (cachedOnOff == 0) {
            if (interstitialAd == null) {
                logEvent(context, "InterFail", "interstitial_null");
            }
            boolean show = interstitialAd != null && interstitialAd.isLoaded();
            if (show) {
                boolean isEnoughTime = false;
                // While the first-show flag is set, the interstitial_wait_show_first threshold is
                // tried first; if it passes, the regular interval is not checked.
                if (SplashActivity.useFirstMediation) {
                    long checkTime = System.currentTimeMillis() - lastShownTime;
                    if (cachedFirstWait == -1) {
                        cachedFirstWait = FirebaseRemoteConfig.getInstance().getLong("interstitial_wait_show_first");
                    }
                    isEnoughTime = checkTime > cachedFirstWait;
                }
                if (!isEnoughTime) {
                    long checkTime = System.currentTimeMillis() - lastShownTime;
                    if (cachedInterval == -1) {
                        cachedInterval = FirebaseRemoteConfig.getInstance().getLong("interstitial_interval");
                    }
                    // The comparison is strict: with an interval of 60000 and 45000 ms since the
                    // last show, 45000 > 60000 is false, so notEnoughTime_45000 is logged and the
                    // ad is not shown.
                    isEnoughTime = checkTime > cachedInterval;
                    if (!isEnoughTime) {
                        logEvent(context, "InterFail", "notEnoughTime_" + checkTime);
                    }
                }
                show = isEnoughTime;
            }
            if (show) {
                // Clearing the flag re-arms the single retry in InterstitialListener for the next
                // failed load.
                loadFailed = false;
                // The listener is stored before show() so the close callback can find it.
                this.closeListener = closeListener;
                interstitialAd.show();
                // Cleared after the first show, so later calls use only the regular interval.
                if (SplashActivity.useFirstMediation) {
                    SplashActivity.useFirstMediation = false;
                }
                lastShownTime = System.currentTimeMillis();
                showCount++;
                trackEvent(context, "InterShow");
                logEvent(context, "InterShowCount", showCount + "");

                // track show ads after x days
                int days = (int) context.getSharedPreferences(context.getPackageName() + "_preferences", 0)
                        .getLong("DAY_USER", 0L);

                // Buckets days into 7-day weeks capped at 23: days 0 to 6 give week 0, 30 days
                // give week 4, and anything above 160 gives 23.
                int week = 0;
                if (days <= 6) {
                    week = 0;
                } else if (days <= 13) {
                    week = 1;
                } else if (days <= 20) {
                    week = 2;
                } else if (days <= 27) {
                    week = 3;
                } else if (days <= 34) {
                    week = 4;
                } else if (days <= 41) {
                    week = 5;
                } else if (days <= 48) {
                    week = 6;
                } else if (days <= 55) {
                    week = 7;
                } else if (days <= 62) {
                    week = 8;
                } else if (days <= 69) {
                    week = 9;
                } else if (days <= 76) {
                    week = 10;
                } else if (days <= 83) {
                    week = 11;
                } else if (days <= 90) {
                    week = 12;
                } else if (days <= 97) {
                    week = 13;
                } else if (days <= 104) {
                    week = 14;
                } else if (days <= 111) {
                    week = 15;
                } else if (days <= 118) {
                    week = 16;
                } else if (days <= 125) {
                    week = 17;
                } else if (days <= 132) {
                    week = 18;
                } else if (days <= 139) {
                    week = 19;
                } else if (days <= 146) {
                    week = 20;
                } else if (days <= 153) {
                    week = 21;
                } else if (days <= 160) {
                    week = 22;
                } else {
                    week = 23;
                }

                // Per-day events are sent only for the first two weeks, days 13 and below.
                if (days <= 13) {
                    trackEvent(context, "Track_InterShow_Day_" + days);
                }
                trackEvent(context, "Track_InterShow_Week_" + week);
            } else {
                // The passed-in listener is notified here, because the stored field is updated
                // only on a successful show.
                loadAd(context);
                closeListener.onAdDismissed();
            }
        } else {
            closeListener.onAdDismissed();
        }
    }

    public interface OnAdClosedListener {
        void onAdDismissed();
    }
}

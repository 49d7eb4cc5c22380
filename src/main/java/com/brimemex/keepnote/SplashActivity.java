/*
 * Runs the launch screen: on creation it sets up the ad SDKs, loads Remote Config defaults from an
 * XML resource and starts a fetch, preloads an interstitial (when "on_off_interstitial" reads 0)
 * and a native ad, starts billing, and requests house-ad and exit-ad configuration from a randomly
 * picked URL in two resource arrays. showHouseAd and showExitAd walk houseAds and exitAds from a
 * given index, skip entries filtered by language or SIM country, and queue an icon image request
 * for the first entry kept. Those arrays and their counts must be filled before either method is
 * called. A SplashTimeoutRunnable is posted for 4000 ms, and openHome starts HomeActivity and
 * finishes this screen.
 */
package com.brimemex.keepnote;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindArray;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.brimemex.ads.exitads.ListAdsExit;
import com.brimemex.ads.exitads.ParentExit;
import com.brimemex.ads.houseads.ListAds;
import com.brimemex.ads.houseads.Parent;
import com.brimemex.billing.BillingManager;

import app.ads.AdsState;
import app.ads.ConfigObserver;
import app.ads.InterstitialListener;
import app.ads.InterstitialManager;
import app.ads.NativeAdLoader;
import app.db.NoteDatabase;
import app.home.CustomAdsRetryListener;
import app.home.ViHouseAdsImageListener;
import app.home.ExitAdsResponseListener;
import app.home.HouseAdsImageListener;
import app.home.HouseAdsResponseListener;
import app.home.HouseAdsSaveListener;
import app.home.SplashAdsRetryListener;
import app.home.SplashErrorLogListener;
import app.home.SplashHouseRetryListener;
import app.home.SplashLinkRetryListener;
import app.home.SplashPurchaseListener;
import app.home.SplashTimeoutRunnable;

import com.brimemex.utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created in onCreate and used there to pick one URL index from each ad-link array.
     */
    public Random random;

    /**
     * Filled by ButterKnife.bind in onCreate; onCreate calls nextInt(length - 2) on both arrays,
     * so each needs at least three entries or Random throws IllegalArgumentException.
     */
    @BindArray(R.array.arr_link_old_custom_ads_fragmore) public String[] link_URL_List;
    @BindArray(R.array.arr_link_exit_en_custom_ads) public String[] arr_link_exit_custom_ads;

    /**
     * requestQueue is created lazily by getRequestQueue; exitRequestQueue is a separate queue,
     * created on first use by the exit-ad methods.
     */
    public RequestQueue requestQueue;
    public RequestQueue exitRequestQueue;
    public int retryCount = 0;
    public int retryIndex = 0;
    public int exitCounter = 0;
    public int pendingCount = 0;
    /**
     * Upper bound for showExitAd's index and must not exceed exitAds.length; houseAdCount plays
     * the same role for houseAds.
     */
    public int exitAdCount;
    public int exitAdIndex = 0;
    public static Boolean cachedFlag;
    public static long startTime;

    public NoteDatabase noteDatabase;
    public static int rateCheckDone;
    public ListAdsExit currentExitAd;
    public ListAdsExit[] exitAds;
    public ParentExit exitAdsParent;
    public String exitIconUrl;
    public String exitInstallText;
    public boolean initialized = false;
    public ListAds currentHouseAd;
    public ListAds[] houseAds;
    public int houseAdCount;
    public Parent houseAdsParent;
    public int houseAdIndex = 0;
    public String language;
    /**
     * Static, so the values outlive this activity; onCreate resets both on every launch.
     */
    public static boolean adShown = false;
    public static boolean useFirstMediation = true;
    public FirebaseAnalytics firebaseAnalytics;

    /**
     * Built on the application context rather than the activity, so queued requests do not hold
     * the activity; house-ad config and house-ad icon requests share this one queue.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        }
        return requestQueue;
    }


    /**
     * rateCheckDone is static, so it is reset here before home opens. finish() keeps the splash out of
     * the back stack.
     */
    public void openHome() {
        SplashActivity.rateCheckDone = 0;
        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        finish();
    }


    /**
     * Success goes to HouseAdsResponseListener and failure to SplashLinkRetryListener, both
     * constructed with this activity.
     */
    public final void requestHouseAdConfig(String url) {
        StringRequest houseAdRequest = new StringRequest(url,
                new HouseAdsResponseListener(this),
                new SplashLinkRetryListener(this)
        );

        getRequestQueue().add(houseAdRequest);
    }


    /**
     * Uses exitRequestQueue, kept apart from the house-ad queue, and creates it if this is the
     * first exit-ad request.
     */
    public final void requestExitAdConfig(String url) {
        StringRequest houseAdRequest = new StringRequest(url, new ExitAdsResponseListener(this), new CustomAdsRetryListener(this));
        if (exitRequestQueue == null) {
            exitRequestQueue = Volley.newRequestQueue(this.getApplicationContext());
        }

        exitRequestQueue.add(houseAdRequest);
    }

    /**
     * Indexes at or past exitAdCount do nothing, so if every remaining entry is skipped no request
     * is sent; recursion depth grows with the number of consecutive skipped entries.
     */
    public void showExitAd(int index) {
        if (index < exitAdCount) {
            exitAdIndex = index;
            currentExitAd = exitAds[index];
            boolean bool = AppUtils.isPackageInstalled(this, currentExitAd.packId);

            // Skipped when AppUtils.isPackageInstalled is true for the pack, when all_vi_en is 2 on a Vietnamese SIM, or
            // when it is 1 on any other SIM.
            if (bool || (isSimInVietnam() && currentExitAd.all_vi_en == 2) || (!isSimInVietnam() && currentExitAd.all_vi_en == 1)) {
                // Example: exitAdCount 3, entry 0 installed, entry 1 has all_vi_en 1 on a
                // non-Vietnamese SIM; calls at index 0 recurse to 1, then 2, and only entry 2 gets
                // an image request.
                showExitAd(exitAdIndex + 1);
            } else {
                // all_vi_en 0 picks icon and text by device locale, 1 always uses the Vietnamese
                // fields, and any other value the English ones.
                if (currentExitAd.all_vi_en == 0) {
                    if (Locale.getDefault().getLanguage().equalsIgnoreCase("vi")) {
                        exitIconUrl = currentExitAd.url_icon_vi;
                        exitInstallText = currentExitAd.text_install_vi;
                    } else {
                        exitIconUrl = currentExitAd.url_icon_en;
                        exitInstallText = currentExitAd.text_install_en;
                    }
                } else if (currentExitAd.all_vi_en == 1) {
                    exitIconUrl = currentExitAd.url_icon_vi;
                    exitInstallText = currentExitAd.text_install_vi;
                } else {
                    exitIconUrl = currentExitAd.url_icon_en;
                    exitInstallText = currentExitAd.text_install_en;
                }
                // Max width and height 0 mean Volley decodes the image at full size, and a null
                // decode config uses its default bitmap config.
                ImageRequest dialogAdImageRequest = new ImageRequest(
                        exitIconUrl,
                        new HouseAdsSaveListener(this),
                        0,
                        0,
                        null,
                        new SplashErrorLogListener(this)
                );

                if (exitRequestQueue == null) {
                    exitRequestQueue = Volley.newRequestQueue(getApplicationContext());
                }
                exitRequestQueue.add(dialogAdImageRequest);
            }
        }
    }


    /**
     * Requires language to be set, which onCreate does before any request is sent; with "vi",
     * entries with id_vn 1 are skipped, otherwise entries with id_vn 0 are skipped, and any other
     * id_vn passes both ways.
     */
    public void showHouseAd(int index) {
        if (index < houseAdCount) {
            houseAdIndex = index;
            currentHouseAd = houseAds[index];
            if (language.equalsIgnoreCase("vi")) {
                if (currentHouseAd.id_vn == 1) {
                    showHouseAd(houseAdIndex + 1);
                } else {
                    // Vietnamese and other languages use different success and error listeners, so
                    // each path can be told apart in the callbacks.
                    ImageRequest ad_img_request = new ImageRequest(
                            currentHouseAd.url_icon,
                            new ViHouseAdsImageListener(this),
                            0,
                            0,
                            null,
                            new SplashHouseRetryListener(this)
                    );
                    getRequestQueue().add(ad_img_request);
                }
            } else {
                if (currentHouseAd.id_vn == 0) {
                    showHouseAd(houseAdIndex + 1);
                } else {
                    ImageRequest ad_img_request = new ImageRequest(
                            currentHouseAd.url_icon,
                            new HouseAdsImageListener(this),
                            0,
                            0,
                            null,
                            new SplashAdsRetryListener(this)
                    );
                    getRequestQueue().add(ad_img_request);
                }
            }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before the link arrays are read below, as it is what fills them.
        ButterKnife.bind(this);

        // A transparent status bar plus these layout flags lets the content draw behind the status
        // bar.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(flags);

        MobileAds.initialize(this);

        AudienceNetworkAds.initialize(this);

        // These IDs are passed to AdMob's RequestConfiguration, so matching devices receive test
        // ads.
        List<String> testDeviceIds = Arrays.asList("51BA6F15257027E0CAF1221DCCB79D93", "E8D0365F7A58F3551F32FCDCA5790C91",
                "F088055A1A3A699E97DBFD408267EBF6", "1884676470C5FB4344D1CAB17A244A60",
                "560026EC2C7686F31E1B2D725BD87DF6");

        // Copied into a mutable ArrayList before being handed to the builder.
        List<String> testDeviceIdsList = new ArrayList<>();
        testDeviceIdsList.clear();
        if (testDeviceIds != null) {
            testDeviceIdsList.addAll(testDeviceIds);
        }

        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIdsList).build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        adShown = false;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        useFirstMediation = true;

        // Static launch timestamp, readable by other classes after this activity is gone.
        startTime = System.currentTimeMillis();

        // A stored USER_LANGUAGE wins; when it is empty, language becomes "vi" if the device
        // locale is Vietnamese, else "en".
        SharedPreferences preferenceManager = this.getSharedPreferences(this.getPackageName() +
                "_preferences", MODE_PRIVATE);
        String language = preferenceManager.getString("USER_LANGUAGE", "");
        if (language.equals("")) {
            if (Locale.getDefault().getLanguage().equals("vi")) {
                language = "vi";
            } else {
                language = "en";
            }
        }
        this.language = language;

        // Remote config: one hour fetch interval, defaults from XML, then an initial fetch
        if (AdsState.instance == null) {
            AdsState.instance = new AdsState();
        }
        // AdsState is a lazily created shared singleton that keeps the Remote Config instance and
        // its settings.
        AdsState adsState = AdsState.instance;
        getApplicationContext();
        adsState.remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // Fetched values younger than 3600 seconds are served from cache instead of the network.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings settings = adsState.configSettings = settingsBuilder.build();
        FirebaseRemoteConfig remoteConfig = adsState.remoteConfig;
        remoteConfig.setConfigSettingsAsync(settings);
        FirebaseRemoteConfig defaultsConfig = adsState.remoteConfig;
        Context configContext = getApplicationContext();
        HashMap<String, Object> defaults = new HashMap<>();
        // Each entry element yields one key/value pair: text is recorded under the current tag,
        // and at the entry's end tag the pair is stored if both parts are present, then cleared.
        // Example: an entry with key on_off_interstitial and value 0 adds "on_off_interstitial" to
        // "0"; values are always stored as strings.
        try {
            Resources resources = configContext.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser xml = resources.getXml(R.xml.remote_config_defaults);
                String tag = null;
                String key = null;
                String value = null;
                for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
                        // Clearing the tag at every end tag makes whitespace text between elements
                        // fall outside any key or value.
                        tag = null;
                    } else if (eventType == XmlPullParser.TEXT && tag != null) {
                        switch (tag) {
                            case "key":
                                key = xml.getText();
                                break;
                            case "value":
                                value = xml.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
                xml.close();
            }
        } catch (XmlPullParserException | IOException ex) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", ex);
        }

        // Whatever was parsed before a parse error is still applied here, since the map is built
        // outside the try.
        defaultsConfig.setDefaultsAsync(defaults);

        // The fetch runs asynchronously and ConfigObserver receives its result; the read below
        // does not wait for it.
        adsState.remoteConfig.fetch(3600L).addOnCompleteListener(new ConfigObserver(adsState));

        if (FirebaseRemoteConfig.getInstance().getLong("on_off_interstitial") == 0L) {
            InterstitialManager interstitialManager = InterstitialManager.getInstance();
            Context appContext = this.getApplicationContext();
            MobileAds.initialize(appContext);
            // Timer and counters are reset before the new interstitial is created and loaded.
            InterstitialManager.lastShownTime = System.currentTimeMillis();
            interstitialManager.loadFailed = false;
            interstitialManager.loadCount = 0;
            interstitialManager.showCount = 0;
            String adUnitId;
            // useFirstMediation was set to true earlier in onCreate, so the first mediation ad
            // unit is chosen here.
            if (useFirstMediation) {
                adUnitId = appContext.getResources().getString(R.string.id_admob_interstitialMediationFirst);
            } else {
                adUnitId = appContext.getResources().getString(R.string.id_admob_interstitialMediationSecond);
            }
            // An empty ad-unit string leaves the interstitial unloaded.
            if (!adUnitId.equalsIgnoreCase("")) {
                interstitialManager.interstitialAd = new InterstitialAd(appContext);
                interstitialManager.interstitialAd.setAdUnitId(adUnitId);
                interstitialManager.interstitialAd.setAdListener(new InterstitialListener(interstitialManager, appContext));
                interstitialManager.loadAd(appContext);
            }
        }

        if (NativeAdLoader.instance == null) {
            NativeAdLoader.instance = new NativeAdLoader();
        }
        NativeAdLoader nativeAdLoader = NativeAdLoader.instance;
        Context nativeContext = this.getApplicationContext();
        MobileAds.initialize(nativeContext);
        nativeAdLoader.loadNativeAd(nativeContext, nativeContext.getResources().getString(R.string.id_admob_native_exit));

        BillingManager.getInstance().init(this, new SplashPurchaseListener(this));

        random = new Random();
        noteDatabase = new NoteDatabase(this);

        // nextInt(length - 2) + 1 yields 1 to length - 2, so the first and last URLs are never
        // picked; for five entries nextInt(3) gives 0 to 2, that is index 1 to 3.
        int houseAdIndex = random.nextInt((link_URL_List.length - 2)) + 1;
        // The request is sent only when AppUtils.isNetworkConnected(this) is true.
        if (AppUtils.isNetworkConnected(this)) {
            requestHouseAdConfig(link_URL_List[houseAdIndex]);
        }

        int exitAdIndex = random.nextInt((arr_link_exit_custom_ads.length - 2)) + 1;
        if (AppUtils.isNetworkConnected(this)) {
            requestExitAdConfig(arr_link_exit_custom_ads[exitAdIndex]);
        }

        // On first launch the default equals currentTime, so that time is stored as ORIGIN_TIME;
        // later launches read the stored value.
        SharedPreferences pref = this.getSharedPreferences(this.getPackageName() + "_preferences", MODE_PRIVATE);
        long currentTime = System.currentTimeMillis();
        long days = 0;
        long originTime = pref.getLong("ORIGIN_TIME", currentTime);
        if (originTime == currentTime) {
            pref.edit().putLong("ORIGIN_TIME", originTime).apply();
        }
        try {
            // Converting to days truncates, so 36 hours since ORIGIN_TIME gives 1.
            days = TimeUnit.DAYS.convert((currentTime - originTime), TimeUnit.MILLISECONDS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        pref.edit().putLong("DAY_USER", days).apply();

        Handler handler = new Handler();
        // A Handler made with no arguments posts to this thread's looper, so the runnable runs
        // there after 4000 ms.
        handler.postDelayed(new SplashTimeoutRunnable(this), 4000);
    }

    /**
     * True only when the SIM country ISO equals "vn" in any case; a null ISO or any exception,
     * such as a missing telephony service, gives false.
     */
    public boolean isSimInVietnam() {
        boolean sim_in_vietnam = false;
        try {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            String countryIso = tm.getSimCountryIso();
            if (countryIso == null) {
                sim_in_vietnam = false;
            } else if (countryIso.equalsIgnoreCase("vn")) {
                sim_in_vietnam = true;
            } else {
                sim_in_vietnam = false;
            }
        } catch (Exception ignored) {
        }

        return sim_in_vietnam;
    }
}

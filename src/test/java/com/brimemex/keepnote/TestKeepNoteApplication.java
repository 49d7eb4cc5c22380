/*
 * Runs after the app's own application setup and resets library and app statics at each
 * application creation, so every Robolectric test begins as a newly started process would.
 */
package com.brimemex.keepnote;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.android.billingclient.api.BillingClient;
import com.brimemex.billing.BillingManager;

import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Map;

import app.ads.InterstitialManager;
import app.ads.NativeAdLoader;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Robolectric uses this in place of KeepNoteApplication in every test (its "Test" name rule). Library statics
 * outlive a test: ButterKnife's bound clicks stay ignored when a test ends before its re-enabling runnable
 * runs, and AppCompat keeps the delegates of earlier tests' activities (never destroyed) and recreates them
 * on a night-mode change; FileProvider keeps the roots of an earlier test's data directories, which are gone.
 * The app's own statics (the splash's purchase and ad flags, the ad and billing singletons) and the billing
 * stand-in's recorded purchases keep an earlier test's values.
 * All are put back here, as a fresh process would have them.
 */
public class TestKeepNoteApplication extends KeepNoteApplication {

    @Override
    public void onCreate() {
        // The super call comes first, so the resets apply after anything the app's own onCreate
        // sets.
        super.onCreate();
        // The private fields are reached by name through reflection; if a library has no field of
        // that name, these calls throw and the test fails.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        // Set only after the delegate list is cleared, so the change of mode recreates no earlier
        // test's activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The app's statics go back to the defaults of their types: null, zero and false.
        SplashActivity.cachedFlag = null;
        SplashActivity.rateCheckDone = 0;
        SplashActivity.adShown = false;
        HomeActivity.isPremium = false;
        InterstitialManager.instance = null;
        NativeAdLoader.instance = null;
        ReflectionHelpers.setStaticField(BillingManager.class, "singleton", null);
        BillingClient.clearPurchasesForTest();
    }
}

package com.brimemex.keepnote;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Robolectric uses this in place of KeepNoteApplication in every test (its "Test" name rule). Library statics
 * outlive a test: ButterKnife's bound clicks stay ignored when a test ends before its re-enabling runnable
 * runs, and AppCompat keeps the delegates of earlier tests' activities (never destroyed) and recreates them
 * on a night-mode change; FileProvider keeps the roots of an earlier test's data directories, which are gone.
 * All are put back here, as a fresh process would have them.
 */
public class TestKeepNoteApplication extends KeepNoteApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }
}

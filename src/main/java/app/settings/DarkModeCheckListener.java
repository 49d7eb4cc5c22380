/*
 * Applies the dark-mode switch: it records the choice on the activity, persists it as
 * USER_DARK_MODE and marks that a dark/light toggle happened. It then switches AppCompat's default
 * night mode, which AppCompat applies to its running activities.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

import com.brimemex.keepnote.setting.ActivitySetting;

public class DarkModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ActivitySetting activity;

    public DarkModeCheckListener(ActivitySetting activitySetting) {
        activity = activitySetting;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.darkMode = isChecked;
        Context context = activity.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() +
                "_preferences", Context.MODE_PRIVATE);
        // apply() updates the in-memory prefs at once and writes to disk in the background, so
        // later reads in this process already see the new value.
        prefs.edit().putBoolean("USER_DARK_MODE", isChecked).apply();
        activity.hasDarkLightToggle = true;
        if(activity.darkMode) {

            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }
}

/*
 * Stores the title-only switch on the activity and in USER_ONLY_SHOW_TITLE, then clears
 * hasDarkLightToggle.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.brimemex.keepnote.setting.ActivitySetting;

public class TitleOnlyCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ActivitySetting activity;

    public TitleOnlyCheckListener(ActivitySetting activitySetting) {
        activity = activitySetting;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onlyShowTitle = isChecked;
        Context context = activity.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() +
                "_preferences", Context.MODE_PRIVATE);
        // apply() updates the in-memory value at once and saves it to disk in the background.
        prefs.edit().putBoolean("USER_ONLY_SHOW_TITLE", isChecked).apply();
        // Home was rebuilt by an earlier dark/light toggle, but not with this change: report it.
        activity.hasDarkLightToggle = false;
    }
}

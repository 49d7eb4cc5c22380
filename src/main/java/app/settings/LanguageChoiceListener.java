/*
 * Applies a language picked in the settings dialog: it stores the code as USER_LANGUAGE and
 * updates the activity's language fields and the USER_LANGUAGE_CHANGED flag. It then recreates the
 * settings screen so it reloads in the new language, and closes the dialog.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.brimemex.keepnote.setting.ActivitySetting;

public final class LanguageChoiceListener implements DialogInterface.OnClickListener {
    public final ActivitySetting activity;

    public LanguageChoiceListener(ActivitySetting a) {
        activity = a;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes languageCodes, so that array must run parallel to the languageNames shown
        // in the dialog.
        String chosenAppLang = activity.languageCodes[which];
        Context context = activity.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() +
                "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putString("USER_LANGUAGE", chosenAppLang).apply();
        activity.currentLanguage = chosenAppLang;
        // A change not yet reported to home stays flagged when the same language is picked again.
        activity.languageChanged = prefs.getBoolean("USER_LANGUAGE_CHANGED", false) || !activity.baseLanguage.equals(activity.currentLanguage);
        prefs.edit().putBoolean("USER_LANGUAGE_CHANGED", activity.languageChanged).apply();
        // Kept so the dialog preselects this choice when it is opened again.
        activity.languageIndex = which;
        activity.hasDarkLightToggle = false;
        activity.recreate();
        dialog.dismiss();
    }
}

/*
 * Settings hub that shows the current language and font, plus switches for title-only notes and
 * dark mode. attachBaseContext resolves the language before onCreate. onCreate loads the saved
 * preferences, snapshots the title-only flag, localizes labels and hands this activity to external
 * listeners for each row and switch. onActivityResult takes the font choice from the font screen
 * and saves the size. onBackPressed compares the current state with what was loaded to tell home
 * whether to reload, and hasDarkLightToggle, kept across recreation, turns that answer into a
 * cancel.
 */
package com.brimemex.keepnote.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimemex.keepnote.R;

import com.brimemex.utils.AppUtils;
import app.settings.AddWidgetClickListener;
import app.settings.DarkModeCheckListener;
import app.settings.LanguageClickListener;
import app.settings.OpenFontClickListener;
import app.settings.PrivacyPolicyClickListener;
import app.settings.TitleOnlyCheckListener;

import java.util.Locale;

public class ActivitySetting extends AppCompatActivity {
    /**
     * Default for integer preference reads, so 0 means unset.
     */
    public static final int DEFAULT_ZERO = 0;
    public int fontSize;
    public int fontId;
    /**
     * Both start with the same resolved code; the base context uses baseLanguage, while
     * getLocalizedContext uses currentLanguage.
     */
    public String currentLanguage, baseLanguage;
    /**
     * Parallel to languageCodes; both are indexed by languageIndex.
     */
    public String[] languageNames;
    public String[] languageCodes;
    public boolean onlyShowTitle = false;
    /**
     * Snapshot taken in onCreate; on back, a difference from onlyShowTitle counts as a change.
     */
    public boolean savedOnlyShowTitle;
    public int statusBarColor;
    public boolean darkMode = false;
    /**
     * When true, back reports RESULT_CANCELED even if settings changed; it is saved in
     * onSaveInstanceState and restored in onCreate.
     */
    public boolean hasDarkLightToggle = false;
    public boolean fontSizeChanged = false;
    /**
     * Stays 0 when the current code is not in languageCodes, so the first language name is shown.
     */
    public int languageIndex = 0;
    public boolean languageChanged = false;

    @BindView(R.id.tv_language_selected)
    public TextView tvLanguageSelected;
    @BindView(R.id.tv_current_font_size)
    public TextView tvCurrentFontSize;

    // Setting localization
    @Override
    public void attachBaseContext(Context context) {
        currentLanguage = context.getSharedPreferences(context.getPackageName() + "_preferences", 0)
                .getString("USER_LANGUAGE", "");
        if (currentLanguage.equals("")) {
            if (Locale.getDefault().getLanguage().equals("vi"))
                currentLanguage = "vi";
            else currentLanguage = "en";
        }
        baseLanguage = currentLanguage;

        super.attachBaseContext(AppUtils.wrapWithLocale(context, baseLanguage));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the font screen; its keys and defaults match the extras ActivityChangeFont
        // sets.
        if (requestCode == 912) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                int newFontSize = data.getIntExtra("USER_UPDATED_FONT", 17);
                int newFontId = data.getIntExtra("USER_UPDATED_FONT_ID", 0);

                // Only an actual change counts: returning 17 and 0 when those are already set
                // leaves fontSizeChanged false.
                if (newFontSize != fontSize || newFontId != fontId) {
                    fontSize = newFontSize;
                    fontId = newFontId;

                    // save user font size
                    Context context = getApplicationContext();
                    SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName()+"_preferences", MODE_PRIVATE);
                    // Only the size is written here; the font id is not stored by this method.
                    sharedPref.edit().putInt("USER_FONT_SIZE", newFontSize).apply();

                    // update information of font size
                    Typeface typeface = AppUtils.getFontTypeface(this, newFontId, false);
                    // Id 1 is shown as SourceSansPro and any other id as Roboto.
                    String fontName = newFontId == 1 ? "SourceSansPro" : "Roboto";
                    tvCurrentFontSize.setText(fontName);
                    // The label keeps its current typeface when none is returned.
                    if (typeface != null) tvCurrentFontSize.setTypeface(typeface);

                    fontSizeChanged = true;
                    // As for the language, a change after a dark/light toggle must reach home.
                    hasDarkLightToggle = false;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Context applicationContext = getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(applicationContext.getPackageName() + "_preferences", MODE_PRIVATE);
        // Read from preferences rather than a field, so a language change recorded while this
        // screen was open is seen.
        languageChanged = sharedPreferences.getBoolean("USER_LANGUAGE_CHANGED", false);

        // if any setting was changed -> send back to home
        if (languageChanged || onlyShowTitle != savedOnlyShowTitle || fontSizeChanged) {
            // reset status change setting
            sharedPreferences.edit().putBoolean("USER_LANGUAGE_CHANGED", false).apply();

            // apply changed to home
            Intent intent = new Intent();
            // The flag tells home that at least one of language, title-only or font changed.
            intent.putExtra("SETTING_CHANGE_FLAG", true);
            // For example, a font change with no toggle gives RESULT_OK; after a toggle the same
            // change gives RESULT_CANCELED while still carrying the flag.
            setResult(!hasDarkLightToggle ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        } else setResult(Activity.RESULT_CANCELED, new Intent());

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Names come from the localized context so they display in the chosen language; codes come
        // from plain resources.
        languageNames = getLocalizedContext().getResources().getStringArray(R.array.supported_language);
        languageCodes = getResources().getStringArray(R.array.language_codes);

        // select the index of the current language in the supported list
        if (currentLanguage == null || currentLanguage.equals("")) {
            currentLanguage = "en";
            languageIndex = 0;
        } else {
            // Linear search for the matching code; with no match languageIndex keeps its earlier
            // value.
            for (int i = 0, len = languageCodes.length; i < len; i++) {
                if (currentLanguage.equals(languageCodes[i])) {
                    languageIndex = i;
                    break;
                }
            }
        }

        // Must precede ButterKnife.bind and every findViewById, which need the inflated layout.
        setContentView(R.layout.activity_setting);

        // bind ui elements
        ButterKnife.bind(this);

        // check if user change theme back from home
        if (savedInstanceState != null) hasDarkLightToggle = savedInstanceState.getBoolean("DARK_LIGHT_HAS_TOGGLE", false);

        // load font size, default font size is 17
        Context applicationContext = getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(applicationContext.getPackageName() + "_preferences", MODE_PRIVATE);
        fontSize = sharedPreferences.getInt("USER_FONT_SIZE", DEFAULT_ZERO);
        // A stored 0 or negative size becomes 17, e.g. a first run with no saved size.
        fontSize = fontSize <= 0 ? 17 : fontSize;

        // update font id
        fontId = sharedPreferences.getInt("USER_FONT_ID", DEFAULT_ZERO);

        // load state of only show title status
        onlyShowTitle = sharedPreferences.getBoolean("USER_ONLY_SHOW_TITLE", false);
        // Taken after loading so that only toggles made on this screen count as changes.
        savedOnlyShowTitle = onlyShowTitle;

        // dark theme status
        darkMode = sharedPreferences.getBoolean("USER_DARK_MODE", false);

        // Dark mode uses mostly opaque black, light mode white.
        if (darkMode) statusBarColor = Color.parseColor("#df000000");
        else statusBarColor = Color.parseColor("#ffffff");

        // setting for layout bar
        final Window window = getWindow();
        window.setStatusBarColor(statusBarColor);

        // API 23 to 25 set only the light status bar flag, API 26 and up also light navigation bar
        // icons; dark mode sets no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (darkMode) window.getDecorView().setSystemUiVisibility(0);
            else window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (darkMode) window.getDecorView().setSystemUiVisibility(0);
            else window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        // update string view with locale
        TextView settingTitle = findViewById(R.id.tv_setting_title);
        settingTitle.setText(getLocalizedContext().getResources().getString(R.string.setting_title));

        TextView language_title = findViewById(R.id.tv_language_title);
        language_title.setText(getLocalizedContext().getResources().getString(R.string.language_title));

        TextView fontSizeTitle = findViewById(R.id.tv_set_font_size_title);
        fontSizeTitle.setText(getLocalizedContext().getResources().getString(R.string.font_size_title));

        TextView showTitleOnly = findViewById(R.id.tv_setting_show_note_title);
        showTitleOnly.setText(getLocalizedContext().getResources().getString(R.string.show_title_only));

        TextView darkModeTitle = findViewById(R.id.tv_setting_dark_mode_title);
        darkModeTitle.setText(getLocalizedContext().getResources().getString(R.string.dark_mode_title));

        TextView addQuickMenuTitle = findViewById(R.id.tv_add_quick_menu_title);
        addQuickMenuTitle.setText(getLocalizedContext().getResources().getString(R.string.add_quick_menu_title));

        SwitchCompat toggle_only_show_title = findViewById(R.id.btn_switch_show_only_note_title);
        // The saved state is applied before the listener is attached, so setting it does not fire
        // the listener.
        toggle_only_show_title.setChecked(onlyShowTitle);
        toggle_only_show_title.setOnCheckedChangeListener(new TitleOnlyCheckListener(this));

        SwitchCompat toggle_dark_mode = findViewById(R.id.btn_switch_dark_mode);
        // Same order as above, so loading the dark mode state does not trigger a toggle.
        toggle_dark_mode.setChecked(darkMode);
        toggle_dark_mode.setOnCheckedChangeListener(new DarkModeCheckListener(this));

        TextView showPolicyTitle = findViewById(R.id.tv_setting_show_policy);
        showPolicyTitle.setText(getLocalizedContext().getResources().getString(R.string.policy_privacy_title));

        // update information of font size
        Typeface typeface = AppUtils.getFontTypeface(this, fontId, false);
        // Same name mapping as in onActivityResult: 1 is SourceSansPro, anything else Roboto.
        String fontName = fontId == 1 ? "SourceSansPro" : "Roboto";
        tvCurrentFontSize.setText(fontName);
        if (typeface != null) tvCurrentFontSize.setTypeface(typeface);

        // update information of language
        tvLanguageSelected.setText(languageNames[languageIndex]);

        // layout for font setting
        RelativeLayout layout_font_size = findViewById(R.id.setting_font_size);
        layout_font_size.setOnClickListener(new OpenFontClickListener(this));

        // layout for language setting
        RelativeLayout layout_language = findViewById(R.id.setting_language);
        layout_language.setOnClickListener(new LanguageClickListener(this));

        // layout for redirect to website policy
        RelativeLayout show_policy_url = findViewById(R.id.show_policy_url);
        show_policy_url.setOnClickListener(new PrivacyPolicyClickListener(this));

        // layout for add widget
        RelativeLayout layout_add_widget = findViewById(R.id.add_quick_menu);
        layout_add_widget.setOnClickListener(new AddWidgetClickListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Restored in onCreate when the activity is recreated, so a toggle survives recreation and
        // still affects the back result.
        outState.putBoolean("DARK_LIGHT_HAS_TOGGLE", hasDarkLightToggle);
        Log.i("SETTING", "on SavInstanceState");
    }

    /**
     * Get apply language locale
     * @return context to apply change
     */
    public Context getLocalizedContext() {
        // Uses currentLanguage, so labels follow the language resolved at attach time.
        return AppUtils.wrapWithLocale(this, currentLanguage);
    }
}

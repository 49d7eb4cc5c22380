/*
 * Shows help screenshots in a swipeable pager with a tab indicator, choosing Vietnamese or English
 * images. attachBaseContext resolves the language from preferences or the device locale before
 * onCreate. onCreate styles the system bars by the dark mode setting, fills the image list, and
 * hands it to HelpPhotoAdapter on a ViewPager2. A TabLayoutMediator then links the tab indicator
 * to the pager.
 */
package com.brimemex.keepnote.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.brimemex.keepnote.R;

import com.brimemex.utils.AppUtils;
import app.settings.HelpBackClickListener;
import app.settings.HelpTabStrategy;
import app.settings.HelpPhotoAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityHelp extends AppCompatActivity {
    /**
     * Set in attachBaseContext and read in onCreate to pick the image set and the title locale.
     */
    public String language;
    /**
     * Drawable resource ids in page order; the pager shows one page per entry.
     */
    public List<Integer> helpImages;

    // Setting localization
    @Override
    public void attachBaseContext(Context context) {
        // Mode 0 is private mode; an empty result means no language was chosen yet.
        language = context.getSharedPreferences(context.getPackageName() + "_preferences", 0)
                .getString("USER_LANGUAGE", "");
        if (language.equals("")) {
            if (Locale.getDefault().getLanguage().equals("vi"))
                language = "vi";
            else language = "en";
        }

        super.attachBaseContext(AppUtils.wrapWithLocale(context, language));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Context applicationContext = getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(applicationContext.getPackageName() + "_preferences", MODE_PRIVATE);
        boolean darkMode = sharedPreferences.getBoolean("USER_DARK_MODE", false);

        // setting for layout bar
        final Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.note_status_bar_color));

        // API 23 to 25 can only darken status bar icons, API 26 and up also darken navigation bar
        // icons; in dark mode no flags are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (darkMode) window.getDecorView().setSystemUiVisibility(0);
            else window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (darkMode) window.getDecorView().setSystemUiVisibility(0);
            else window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        this.helpImages = new ArrayList<>();
        // Only "vi" gets the Vietnamese images; every other language shows the English set.
        if (language.equals("vi")) {
            helpImages.add(R.drawable.ic_help_home_hold_vi);
            helpImages.add(R.drawable.ic_help_home_vi);
            helpImages.add(R.drawable.ic_help_note_vi);
        } else {
            helpImages.add(R.drawable.ic_help_home_hold_en);
            helpImages.add(R.drawable.ic_help_home_en);
            helpImages.add(R.drawable.ic_help_note_en);
        }

        TextView actionbar_title = findViewById(R.id.help_actionBar_title);
        actionbar_title.setText(AppUtils.wrapWithLocale(this, language).getResources().getString(R.string.setting_help_title));

        ImageButton btn_back_help = findViewById(R.id.help_btn_back);
        btn_back_help.setOnClickListener(new HelpBackClickListener(this));

        // photo adapter for image and indicator
        HelpPhotoAdapter helpPhotoAdapter = new HelpPhotoAdapter(helpImages);

        ViewPager2 helpPager = findViewById(R.id.photo_help_pager);
        helpPager.setAdapter(helpPhotoAdapter);

        // register tab layout and view pager
        TabLayout tab_help_indicator = findViewById(R.id.tab_help_layout);
        // The third argument makes the tabs refresh when the adapter data changes; HelpTabStrategy
        // receives this activity to configure each tab.
        TabLayoutMediator helpTabLayout = new TabLayoutMediator(tab_help_indicator, helpPager, true, new HelpTabStrategy(this));
        // attach needs the pager to already have an adapter, which is why setAdapter comes first.
        helpTabLayout.attach();
    }
}

/*
 * Lets the user choose the note font size and font family while previewing the result.
 * attachBaseContext resolves the language before onCreate runs, and onCreate reads the font id
 * from preferences and the size from the launching intent. It then sets the preview, the seek bar
 * and the buttons, and hands this activity to external listeners. The public fontSize and fontId
 * fields are the state shared with those listeners. onBackPressed returns both values to the
 * caller, and only the font id can be persisted here, through saveFontId.
 */
package com.brimemex.keepnote.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimemex.keepnote.R;

import com.brimemex.utils.AppUtils;
import app.settings.SourceSansProClickListener;
import app.settings.FontSeekBarListener;
import app.settings.ResetFontClickListener;

import java.util.Locale;

public class ActivityChangeFont extends AppCompatActivity {
    public static final int DEFAULT_ZERO = 0;
    @BindView(R.id.font_tv_preview_title)
    public TextView tvPreviewTitle;
    @BindView(R.id.font_tv_preview_content)
    public TextView tvPreviewContent;
    @BindView(R.id.font_tv_preview_conclude)
    public TextView tvPreviewConclude;
    @BindView(R.id.font_type_roboto)
    public TextView mBtnFontRoboto;
    @BindView(R.id.font_type_source_sans_pro)
    public TextView mBtnFontSourceSansPro;
    /**
     * Size in sp; starts from the intent extra and is sent back as the result on back.
     */
    public int fontSize;
    /**
     * 0 selects Roboto and 1 Source Sans Pro in the update methods; any other value leaves buttons
     * and typeface untouched.
     */
    public int fontId;
    /**
     * Filled in attachBaseContext, which runs before onCreate, so getLocalizedContext can use it
     * from the first call in onCreate.
     */
    public String language;

    // Setting localization
    @Override
    public void attachBaseContext(Context context) {
        // Mode 0 is private mode, and the file name matches the one onCreate and saveFontId open,
        // so all three read the same preferences.
        language = context.getSharedPreferences(context.getPackageName() + "_preferences", 0)
                .getString("USER_LANGUAGE", "");
        // An empty value means no language was ever chosen; the device language decides, and
        // anything other than Vietnamese falls back to English.
        if (language.equals("")) {
            if (Locale.getDefault().getLanguage().equals("vi"))
                language = "vi";
            else language = "en";
        }

        // Wrapping the base context applies the chosen locale before any resources are loaded for
        // this screen.
        super.attachBaseContext(AppUtils.wrapWithLocale(context, language));
    }

    @Override
    public void onBackPressed() {
        // The extras carry the current size and id back to the caller; ActivitySetting reads these
        // keys with the same defaults, 17 and 0.
        Intent intent = new Intent();
        intent.putExtra("USER_UPDATED_FONT", fontSize);
        intent.putExtra("USER_UPDATED_FONT_ID", fontId);
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_font);

        // bind ui elements
        ButterKnife.bind(this);

        // layout preference
        Context applicationContext = getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(applicationContext.getPackageName() + "_preferences", MODE_PRIVATE);
        boolean darkMode = sharedPreferences.getBoolean("USER_DARK_MODE", false);

        // update font id
        fontId = sharedPreferences.getInt("USER_FONT_ID", 0);

        // setting for layout bar
        final Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.note_status_bar_color));

        // API 23 to 25 only support the light status bar flag, while API 26 and up also get light
        // navigation bar icons; dark mode clears both flags so icons stay light, and older
        // versions get no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (darkMode) window.getDecorView().setSystemUiVisibility(0);
            else window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (darkMode) window.getDecorView().setSystemUiVisibility(0);
            else window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        // register intent from settings
        Intent intent = getIntent();
        // 17 is used when the caller sends no size.
        fontSize = intent.getIntExtra("CHANGE_USER_FONT", 17);

        // font size setting action bar title
        TextView actionbar_title = findViewById(R.id.font_actionBar_title);
        actionbar_title.setText(getLocalizedContext().getResources().getString(R.string.font_size_title));

        // font size title
        TextView title = findViewById(R.id.font_size_title);
        title.setText(getLocalizedContext().getResources().getString(R.string.font_size));

        // set progress seek bar follow font size
        SeekBar seekBar = findViewById(R.id.font_seekbar_adjust_font_size);
        int progress;
        // Maps the size to a seek bar step, 2 sp apart from 15: 15→0, 17→1, 19→2, 21→3, 23→4. Any
        // other size, such as the default 17 or an odd 18, lands on step 1.
        switch (fontSize) {
            case 15:
                progress = 0;
                break;
            case 19:
                progress = 2;
                break;
            case 21:
                progress = 3;
                break;
            case 23:
                progress = 4;
                break;
            default:
                progress = 1;
                break;
        }
        seekBar.setProgress(progress);

        // Update preview from current font size
        tvPreviewTitle.setText(getLocalizedContext().getResources().getString(R.string.font_preview_title));
        tvPreviewContent.setText(getLocalizedContext().getResources().getString(R.string.font_preview_content));
        tvPreviewConclude.setText(getLocalizedContext().getResources().getString(R.string.font_preview_conclude));
        // Applies the incoming size so the preview matches the seek bar position before the user
        // touches it.
        updatePreviewTextSize(fontSize);

        // The listener receives this activity so seek bar changes can update its state and
        // preview.
        seekBar.setOnSeekBarChangeListener(new FontSeekBarListener(this));

        mBtnFontRoboto.setOnClickListener(new ResetFontClickListener(this));
        mBtnFontSourceSansPro.setOnClickListener(new SourceSansProClickListener(this));

        //init ui for buttons
        updateFontButtons(fontId);
        //init ui for typeface
        updateTypeface(fontId);
    }

    /**
     * Update ui font buttons
     */
    public final void updateFontButtons(int fontId) {
        // Only ids 0 and 1 are handled; the selected button gets the selected background and white
        // text, the other the normal background and regular text color.
        switch (fontId) {
            case 0:
                mBtnFontRoboto.setBackground(getResources().getDrawable(R.drawable.bg_font_type_selected,null));
                mBtnFontRoboto.setTextColor(Color.parseColor("#ffffff"));
                mBtnFontSourceSansPro.setBackground(getResources().getDrawable(R.drawable.bg_font_type_normal,null));
                mBtnFontSourceSansPro.setTextColor(ContextCompat.getColor(this, R.color.text_color_regular));
                break;
            case 1:
                mBtnFontRoboto.setBackground(getResources().getDrawable(R.drawable.bg_font_type_normal,null));
                mBtnFontRoboto.setTextColor(ContextCompat.getColor(this, R.color.text_color_regular));
                mBtnFontSourceSansPro.setBackground(getResources().getDrawable(R.drawable.bg_font_type_selected,null));
                mBtnFontSourceSansPro.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }

    /**
     * Roboto uses medium for the title and regular for the body; Source Sans Pro uses semibold and
     * regular.
     */
    public final void updateTypeface(int fontId) {
        switch (fontId) {
            case 0:
                tvPreviewTitle.setTypeface(ResourcesCompat.getFont(this, R.font.roboto_medium));
                tvPreviewContent.setTypeface(ResourcesCompat.getFont(this, R.font.roboto_regular));
                tvPreviewConclude.setTypeface(ResourcesCompat.getFont(this, R.font.roboto_regular));
                break;
            case 1:
                tvPreviewTitle.setTypeface(ResourcesCompat.getFont(this, R.font.sanspro_semibold));
                tvPreviewContent.setTypeface(ResourcesCompat.getFont(this, R.font.sanspro_regular));
                tvPreviewConclude.setTypeface(ResourcesCompat.getFont(this, R.font.sanspro_regular));
                break;
        }
    }

    /**
     * Update preview text size
     * @param fontUserChangeSize user change font size
     */
    public final void updatePreviewTextSize(int fontUserChangeSize) {
        // The title stays 2 sp larger than the body, e.g. size 17 gives a 19 sp title and 17 sp
        // content.
        tvPreviewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontUserChangeSize + 2);
        tvPreviewContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontUserChangeSize);
        tvPreviewConclude.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontUserChangeSize);
    }

    /**
     * Get apply language locale
     * @return context to apply change
     */
    public Context getLocalizedContext() {
        // Uses the language resolved in attachBaseContext, so strings follow the chosen language
        // rather than the device one.
        return AppUtils.wrapWithLocale(this, language);
    }

    /**
     * Writes only fontId; the size is not stored here and reaches the settings screen through the
     * result instead.
     */
    public final void saveFontId() {
        Context applicationContext = getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(
                applicationContext.getPackageName() + "_preferences", MODE_PRIVATE);
        sharedPreferences.edit().putInt("USER_FONT_ID", fontId).apply();
    }
}

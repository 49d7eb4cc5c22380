/*
 * Font button handler for the change-font screen: it updates the font buttons and the typeface for
 * font 1, stores 1 in fontId and persists it with saveFontId.
 */
package app.settings;

import android.view.View;

import com.brimemex.keepnote.setting.ActivityChangeFont;

/**
 * Same steps as the reset listener, but with font 1.
 */
public final class SourceSansProClickListener implements View.OnClickListener {
    public final ActivityChangeFont activity;

    public SourceSansProClickListener(ActivityChangeFont act) {
        activity = act;
    }
    @Override
    public void onClick(View v) {
        activity.updateFontButtons(1);
        activity.updateTypeface(1);
        // fontId must be set before saveFontId so that 1 is saved.
        activity.fontId = 1;
        activity.saveFontId();
    }
}

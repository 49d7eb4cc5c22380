/*
 * Resets the font choice to id 0: it updates the buttons and preview typeface, then sets fontId
 * before calling saveFontId, which takes no argument.
 */
package app.settings;

import android.view.View;

import com.brimemex.keepnote.setting.ActivityChangeFont;

public final class ResetFontClickListener implements View.OnClickListener {
    public final ActivityChangeFont activity;

    public ResetFontClickListener(ActivityChangeFont act) {
        activity = act;
    }
    @Override
    public void onClick(View v) {
        activity.updateFontButtons(0);
        activity.updateTypeface(0);
        activity.fontId = 0;
        activity.saveFontId();
    }
}

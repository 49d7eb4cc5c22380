/*
 * Opens the font screen seeded with the current fontSize under CHANGE_USER_FONT. Its result
 * returns to ActivitySetting's onActivityResult with request code 912.
 */
package app.settings;

import android.content.Intent;
import android.view.View;

import com.brimemex.keepnote.setting.ActivityChangeFont;
import com.brimemex.keepnote.setting.ActivitySetting;

public class OpenFontClickListener implements View.OnClickListener {
    public final ActivitySetting activity;

    public OpenFontClickListener(ActivitySetting activitySetting) {
        activity = activitySetting;
    }
    @Override
    public void onClick(View view) {
        Intent changeFontIntent = new Intent(activity, ActivityChangeFont.class);
        changeFontIntent.putExtra("CHANGE_USER_FONT", activity.fontSize);
        activity.startActivityForResult(changeFontIntent, 912);
    }
}

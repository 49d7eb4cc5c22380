/*
 * Click handler that steps through the home guide. While guideStep is below 2, it shows the guide
 * image for that step. From step 2 on, it stores SHOULD_HIDE_GUIDE_HOME = true, hides layoutHelp
 * and sets guideHidden.
 */
package app.home;

import android.content.Context;
import android.view.View;

import com.brimemex.keepnote.HomeActivity;

public final class HideGuideClickListener implements View.OnClickListener {
    public final HomeActivity homeActivity;

    public HideGuideClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity homeActivity = this.homeActivity;
        int step = homeActivity.guideStep;
        if (step < 2) {
            homeActivity.showGuideImage(step);
        } else {
            Context applicationContext = homeActivity.getApplicationContext();
            // Opens the same preferences file that PreferenceStore uses, and writes the flag with
            // an asynchronous apply.
            applicationContext.getSharedPreferences(applicationContext.getPackageName() + "_preferences", 0).edit().putBoolean("SHOULD_HIDE_GUIDE_HOME", true).apply();
            homeActivity.layoutHelp.setVisibility(View.GONE);
            homeActivity.guideHidden = true;
        }
    }
}

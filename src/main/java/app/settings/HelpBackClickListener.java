/*
 * Routes the help screen's back button to onBackPressed, so it acts like the system back key.
 */
package app.settings;

import android.view.View;

import com.brimemex.keepnote.setting.ActivityHelp;

public final class HelpBackClickListener implements View.OnClickListener {
    public final ActivityHelp activity;

    public HelpBackClickListener(ActivityHelp a) {
        activity = a;
    }
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

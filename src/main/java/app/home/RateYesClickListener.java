/*
 * Positive-button handler for the rate dialog. It dismisses the dialog, opens the store listing
 * through HomeActivity, stores -10000 under key_check_boxrate, and logs a "ShowBoxRate"/"btnRate"
 * event.
 */
package app.home;

import android.content.DialogInterface;

import app.db.PreferenceStore;
import com.brimemex.keepnote.HomeActivity;

import java.util.Objects;

public final class RateYesClickListener implements DialogInterface.OnClickListener {
    public final HomeActivity homeActivity;
    public final PreferenceStore prefs;

    public RateYesClickListener(HomeActivity homeActivity, PreferenceStore prefs) {
        this.homeActivity = homeActivity;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeActivity homeActivity = this.homeActivity;
        PreferenceStore prefs = this.prefs;
        Objects.requireNonNull(homeActivity);
        dialog.dismiss();
        homeActivity.openStoreListing();
        // The value is written after openStoreListing returns; the cancel button writes -5 to the
        // same key instead.
        prefs.putInt(homeActivity.key_check_boxrate, -10000);
        homeActivity.logEvent("ShowBoxRate", "btnRate");
    }
}

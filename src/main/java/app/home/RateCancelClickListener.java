/*
 * Negative-button handler for the rate dialog. It dismisses the dialog, stores -5 under
 * HomeActivity.key_check_boxrate through PreferenceStore, and logs a "ShowBoxRate"/"btnCancel"
 * event.
 */
package app.home;

import android.content.DialogInterface;

import app.db.PreferenceStore;
import com.brimemex.keepnote.HomeActivity;

import java.util.Objects;

public final class RateCancelClickListener implements DialogInterface.OnClickListener {
    public final HomeActivity homeActivity;
    public final PreferenceStore prefs;

    public RateCancelClickListener(HomeActivity homeActivity, PreferenceStore prefs) {
        this.homeActivity = homeActivity;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeActivity homeActivity = this.homeActivity;
        PreferenceStore prefs = this.prefs;
        Objects.requireNonNull(homeActivity);
        dialog.dismiss();
        // The yes button writes -10000 to this same key, so the stored value tells the two answers
        // apart.
        prefs.putInt(homeActivity.key_check_boxrate, -5);
        homeActivity.logEvent("ShowBoxRate", "btnCancel");
    }
}

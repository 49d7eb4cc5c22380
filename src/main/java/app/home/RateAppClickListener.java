/*
 * Click listener holding one HomeActivity and calling openStoreListing on it.
 */
package app.home;

import android.view.View;

import com.brimemex.keepnote.HomeActivity;

/**
 * Opens the store listing. The clicked view is ignored.
 */
public final class RateAppClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public RateAppClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
		HomeActivity activity = this.activity;
        activity.openStoreListing();
    }
}

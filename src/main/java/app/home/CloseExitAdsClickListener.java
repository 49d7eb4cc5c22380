/*
 * Click listener bound to one HomeActivity that delegates to hideExitAds; the clicked view is
 * never read.
 */
package app.home;

import android.view.View;

import com.brimemex.keepnote.HomeActivity;

public final class CloseExitAdsClickListener implements View.OnClickListener {
    public final HomeActivity homeActivity;

    public CloseExitAdsClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    /**
     * Only hides the exit ads; nothing else happens on this click.
     */
    @Override
    public final void onClick(View view) {
        homeActivity.hideExitAds();
    }
}

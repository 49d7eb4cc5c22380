/*
 * When the interstitial ad is dismissed, this listener closes the tag-adding screen it was built
 * with, so closing waits for the ad.
 */
package app.tag.ui;

import app.ads.InterstitialManager;
import com.brimemex.keepnote.tag.AddTagActivity;

public final class AddTagCallback implements InterstitialManager.OnAdClosedListener {

    public final AddTagActivity activity;

    public AddTagCallback(AddTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdDismissed() {
        activity.closeActivity();
    }
}

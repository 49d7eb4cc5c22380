/*
 * When the interstitial ad is dismissed, this listener closes the tag-editing screen it was built
 * with.
 */
package app.tag.ui;

import app.ads.InterstitialManager;
import com.brimemex.keepnote.tag.EditTagActivity;

public final class EditTagCallback implements InterstitialManager.OnAdClosedListener {

    public final EditTagActivity activity;

    public EditTagCallback(EditTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdDismissed() {
        activity.closeActivity();
    }
}

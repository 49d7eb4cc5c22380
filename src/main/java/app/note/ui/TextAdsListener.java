/*
 * Switches the ad area on the load result: on success the banner becomes the only child of lay_ads
 * and the area is shown, and on failure the activity's hideAds handles it.
 */
package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

import com.google.android.gms.ads.AdListener;

/** Shows the ad banner once loaded and hides the ads when loading fails. */
public class TextAdsListener extends AdListener {

    public final AddTextNoteActivity activity;

    public TextAdsListener(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.lay_ads.removeAllViews();
        activity.lay_ads.addView(activity.adView);
        activity.lay_ads.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int reason) {
        activity.hideAds();
    }
}

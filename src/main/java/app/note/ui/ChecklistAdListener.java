package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.google.android.gms.ads.AdListener;

/**
 * Ad callbacks for the checklist screen: onAdLoaded moves adView into lay_ads and shows it,
 * onAdFailedToLoad calls hideAds.
 */
public class ChecklistAdListener extends AdListener {
    public final AddChecklistNoteActivity activity;

    public ChecklistAdListener(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // Clearing first means adView is not added to lay_ads a second time when it is already
        // there.
        activity.lay_ads.removeAllViews();
        activity.lay_ads.addView(activity.adView);
        activity.lay_ads.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int adErrorType) {
        activity.hideAds();
    }
}

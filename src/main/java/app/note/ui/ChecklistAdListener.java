package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

/**
 * Ad callbacks for the checklist screen: F moves adView into lay_ads and shows it, j calls
 * hideAds.
 */
public class ChecklistAdListener extends d.e.b.b.a.c_2 {
    public final AddChecklistNoteActivity activity;

    public ChecklistAdListener(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void F() {
        // Clearing first means adView is not added to lay_ads a second time when it is already
        // there.
        activity.lay_ads.removeAllViews();
        activity.lay_ads.addView(activity.adView);
        activity.lay_ads.setVisibility(View.VISIBLE);
    }

    @Override
    public void j(int adErrorType) {
        activity.hideAds();
    }
}

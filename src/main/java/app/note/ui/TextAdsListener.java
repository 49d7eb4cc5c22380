package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

import d.e.b.b.a.c_2;

/** Shows the ad banner once loaded and hides the ads when loading fails. */
public class TextAdsListener extends c_2 {

    public final AddTextNoteActivity activity;

    public TextAdsListener(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void F() {
        // Existing children are removed first so the banner is never added twice.
        activity.lay_ads.removeAllViews();
        activity.lay_ads.addView(activity.adView);
        activity.lay_ads.setVisibility(View.VISIBLE);
    }

    @Override
    public void j(int reason) {
        // Every failure, whatever the reason value, hides the ads.
        activity.hideAds();
    }
}

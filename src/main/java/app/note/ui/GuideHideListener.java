/*
 * Hides the checklist guide image when clicked, and stores a flag so it stays hidden. The flag
 * goes into the file named after the package with "_preferences", which is the file Android's
 * default shared preferences use.
 */
package app.note.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

public class GuideHideListener implements View.OnClickListener {
    public final AddChecklistNoteActivity activity;

    public GuideHideListener(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(
                activity.getApplicationContext().getPackageName() + "_preferences",
                Context.MODE_PRIVATE
        );
        // apply() writes in the background. isGuideHidden records the same choice for the screen
        // that is already open.
        prefs.edit().putBoolean("SHOULD_HIDE_GUIDE_NOTE", true).apply();
        activity.imgChecklistGuide.setVisibility(View.GONE);
        activity.isGuideHidden = true;
    }
}

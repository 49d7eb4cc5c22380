/*
 * Hides the note guide image when clicked. It sets SHOULD_HIDE_GUIDE_NOTE in the preferences file
 * named after the package plus "_preferences", then hides the image and sets guideHidden on the
 * activity.
 */
package app.note.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

public class GuideHideClickListener
        implements View.OnClickListener {

    public final AddTextNoteActivity activity;

    public GuideHideClickListener(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Context context = activity.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE
        );

        // apply() updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putBoolean("SHOULD_HIDE_GUIDE_NOTE", true).apply();

        activity.imgNoteGuide.setVisibility(View.GONE);
        activity.guideHidden = true;
    }
}

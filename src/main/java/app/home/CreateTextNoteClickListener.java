/*
 * Starts creating a new text note by passing the TEXT_NOTE action to the activity's openMenuItem,
 * then logs two analytics events for the tap.
 */
package app.home;

import android.view.View;

import com.brimemex.keepnote.HomeActivity;

public final class CreateTextNoteClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public CreateTextNoteClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
		HomeActivity activity = this.activity;
        activity.openMenuItem(HomeActivity.MenuAction.TEXT_NOTE);
        activity.logEvent("CreateNote", "Text");
        activity.logEvent("Funtion", "Home_CreateNote_Text");
    }
}

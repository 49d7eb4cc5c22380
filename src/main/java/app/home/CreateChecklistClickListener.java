/*
 * Click handler that opens the checklist-note menu action on HomeActivity and then logs two
 * analytics events: a "CreateNote" event and a "Funtion" event naming the home checklist button.
 */
package app.home;

import android.view.View;

import com.brimemex.keepnote.HomeActivity;

public final class CreateChecklistClickListener implements View.OnClickListener {
    public final HomeActivity homeActivity;

    public CreateChecklistClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity homeActivity = this.homeActivity;
        // The action runs first, so both events are logged only after openMenuItem returns.
        homeActivity.openMenuItem(HomeActivity.MenuAction.CHECKLIST_NOTE);
        homeActivity.logEvent("CreateNote", "CheckList");
        homeActivity.logEvent("Funtion", "Home_CreateNote_Checklist");
    }
}

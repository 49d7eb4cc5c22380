/*
 * Click handler that logs a "Funtion"/"ToggleMenuNavigation" event and then opens the HomeActivity
 * navigation drawer.
 */
package app.home;

import android.view.Gravity;
import android.view.View;

import com.brimemex.keepnote.HomeActivity;

public final class DrawerToggleClickListener implements View.OnClickListener {
    public final HomeActivity homeActivity;

    public DrawerToggleClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity homeActivity = this.homeActivity;
        homeActivity.logEvent("Funtion", "ToggleMenuNavigation");
        // Gravity.LEFT selects the drawer attached to the left edge of drawerLayout.
        homeActivity.drawerLayout.openDrawer(Gravity.LEFT);
    }
}

/*
 * Floating actions menu listener that keeps a reference to the home activity but does nothing when
 * the menu expands or collapses.
 */
package app.home;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.brimemex.keepnote.HomeActivity;

public class FabMenuListener implements FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
    public final HomeActivity activity;

    public FabMenuListener(HomeActivity act) {
        this.activity = act;
    }

    @Override
    public void onMenuExpanded() {
    }

    @Override
    public void onMenuCollapsed() {
    }
}

package app.home;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.brimemex.keepnote.HomeActivity;

/**
 * Holds the activity for the floating menu. It adds no behaviour of its own.
 */
public class FabMenuListener implements FloatingActionsMenu.b_2 {
    public final HomeActivity activity;

    public FabMenuListener(HomeActivity act) {
        this.activity = act;
    }


}

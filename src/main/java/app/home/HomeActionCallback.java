/*
 * Supplies the home activity as an ActionCallback without adding any behaviour of its own.
 */
package app.home;

import com.brimemex.keepnote.HomeActivity;

import app.dialogs.ActionCallback;

public class HomeActionCallback implements ActionCallback {
    public final HomeActivity activity;

    public HomeActionCallback(HomeActivity act) {
        this.activity = act;
    }

}

/*
 * Supplies the home activity as a NavMenuAdapter.NavHost without declaring any methods of its own.
 */
package app.home;

import com.brimemex.keepnote.HomeActivity;

import app.home.nav.NavMenuAdapter;

public class HomeEventsStub implements NavMenuAdapter.NavHost {
    public final HomeActivity activity;

    public HomeEventsStub(HomeActivity act) {
        this.activity = act;
    }
}

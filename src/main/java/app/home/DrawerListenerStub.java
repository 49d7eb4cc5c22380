/*
 * Drawer listener whose four callbacks are all empty, so it reacts to no slide, open, close or
 * state change; the activity passed to the constructor is not kept.
 */
package app.home;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brimemex.keepnote.HomeActivity;

public class DrawerListenerStub implements DrawerLayout.DrawerListener {
    public DrawerListenerStub(HomeActivity act) {
    }

    @Override
    public void onDrawerSlide(View drawer, float slide) {
    }

    @Override
    public void onDrawerOpened(View drawer) {
    }

    @Override
    public void onDrawerClosed(View drawer) {
    }

    @Override
    public void onDrawerStateChanged(int state) {
    }
}

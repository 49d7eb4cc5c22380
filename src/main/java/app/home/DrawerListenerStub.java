package app.home;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brimemex.keepnote.HomeActivity;

/**
 * Drawer callbacks that all do nothing. The activity argument is not kept.
 */
public class DrawerListenerStub implements DrawerLayout.d_2 {
    public DrawerListenerStub(HomeActivity act) {
    }

    @Override
    public void b(View drawer, float slide) {
    }

    @Override
    public void c(View drawer) {
    }

    @Override
    public void d(View drawer) {
    }

    @Override
    public void a(int state) {
    }
}

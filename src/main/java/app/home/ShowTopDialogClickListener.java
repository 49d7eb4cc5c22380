package app.home;

import android.view.View;
import android.view.ViewGroup;

import com.brimemex.keepnote.HomeActivity;

import d.g.a.a_2;
import d.g.a.d_2;
import d.g.a.l;

public final class ShowTopDialogClickListener implements View.OnClickListener {
    public final HomeActivity homeActivity;

    public ShowTopDialogClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    /**
     * Logs every tap. The presence check means repeated taps do not repeat the attach, start the
     * animation again or request focus again.
     */
    @Override
    public final void onClick(View view) {
        HomeActivity homeActivity = this.homeActivity;
        homeActivity.logEvent("Funtion", "ShowTopDialog");
        a_2 topDialog = homeActivity.topDialog;
        // Attach the dialog only if it is not already on screen
        boolean isShowing = topDialog.f.findViewById(l.dialogplus_outmost_container) != null;
        if (!isShowing) {
            ViewGroup dialogRoot = topDialog.a;
            topDialog.f.addView(dialogRoot);
            topDialog.b.startAnimation(topDialog.h);
            topDialog.b.requestFocus();
            topDialog.e.b(new d_2(topDialog));
        }
    }
}

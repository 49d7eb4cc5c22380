/*
 * Click handler that logs a "Funtion"/"ShowTopDialog" event and then shows HomeActivity.topDialog.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;

import com.brimemex.keepnote.HomeActivity;

import com.orhanobut.dialogplus.DialogPlus;

public final class ShowTopDialogClickListener implements View.OnClickListener {
    public final HomeActivity homeActivity;

    public ShowTopDialogClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity homeActivity = this.homeActivity;
        homeActivity.logEvent("Funtion", "ShowTopDialog");
        // topDialog must already be built when this runs; a null here throws at the isShowing
        // check.
        DialogPlus topDialog = homeActivity.topDialog;
        // Attach the dialog only if it is not already on screen
        boolean isShowing = topDialog.isShowing();
        if (!isShowing) {
            topDialog.show();
        }
    }
}

/*
 * Click handler that closes the home screen by calling finish on its HomeActivity, whatever view
 * was clicked.
 */
package app.home;

import android.view.View;

import com.brimemex.keepnote.HomeActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final HomeActivity homeActivity;

    public CloseClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        homeActivity.finish();
    }
}

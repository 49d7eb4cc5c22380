/*
 * Runnable that clears HomeActivity.backPressedOnce by setting it to Boolean.FALSE when run.
 */
package app.home;

import com.brimemex.keepnote.HomeActivity;

public final class HomeFlagResetRunnable implements Runnable {
    public final HomeActivity homeActivity;

    public HomeFlagResetRunnable(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void run() {
        homeActivity.backPressedOnce = Boolean.FALSE;
    }
}

/*
 * Runnable that opens the home screen through SplashActivity.openHome; SplashPurchaseListener
 * posts it for the delayed launch.
 */
package app.home;

import com.brimemex.keepnote.SplashActivity;

public class SplashLaunchRunnable implements Runnable {

    public final SplashActivity splashActivity;

    public SplashLaunchRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        splashActivity.openHome();
    }
}

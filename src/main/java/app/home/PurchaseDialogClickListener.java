/*
 * Dialog button handler that starts a Forever purchase through the BillingManager singleton,
 * logging the attempt first, but only while SplashActivity.cachedFlag is false.
 */
package app.home;

import android.content.DialogInterface;

import com.brimemex.billing.BillingManager;
import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.SplashActivity;

public final class PurchaseDialogClickListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    public PurchaseDialogClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
		HomeActivity activity = this.activity;
        // When cachedFlag is true the click does nothing at all, with no log and no purchase.
        if (!SplashActivity.cachedFlag) {
            activity.logEvent("VIP", "MakePurchase");
            BillingManager.getInstance().makePurchaseQuick(activity, BillingManager.TypeBilling.Forever.getValue());
        }
    }
}

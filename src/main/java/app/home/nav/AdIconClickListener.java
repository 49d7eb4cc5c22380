/*
 * Handles a tap on one house-ad icon by reading the ad's package name, link and title, showing a
 * dialog that either launches the already installed app or opens the ad's link, and logging the
 * tap to Firebase Analytics. The adapter supplies the activity that hosts the dialog, and the ad
 * object supplies all displayed text, so one listener is made per bound row.
 */
package app.home.nav;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brimemex.ads.houseads.IconAds;
import com.brimemex.keepnote.R;

import app.text.StringHelper;
import app.dialogs.DialogCloseListener;
import app.dialogs.DialogDismissListener;
import app.dialogs.LaunchAppListener;
import app.dialogs.OpenUrlListener;

import com.brimemex.utils.AppUtils;

public final class AdIconClickListener implements View.OnClickListener {
    /**
     * Read at click time for its activity, which hosts the dialog and is also handed to analytics.
     */
    public final HouseAdsAdapter adapter;
    public final IconAds ad;

    public AdIconClickListener(HouseAdsAdapter adapter, IconAds ad) {
        this.adapter = adapter;
        this.ad = ad;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HouseAdsAdapter adapter = this.adapter;
        IconAds ad = this.ad;
        Activity act = adapter.activity;
        String packageName = ad.getPackageName();
        String url = ad.getLink();
        String title = ad.getTitle();
        // Offer to open the advertised app, or else to get it from the store
        if (AppUtils.isPackageInstalled(act, packageName)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            // The title fills the string resource's format argument as well as the dialog title,
            // and the positive button hands the package name to LaunchAppListener.
            builder.setMessage(act.getResources().getString(R.string.notify_body_oepn_applocal, title)).setTitle(title).setCancelable(true).setNegativeButton(act.getResources().getString(R.string.notify_action_cancel), DialogCloseListener.INSTANCE).setPositiveButton(act.getResources().getString(R.string.notify_action_open), new LaunchAppListener(act, packageName));
            builder.create().show();
        } else {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(act);
            builder2.setMessage(act.getResources().getString(R.string.notify_body_install_store, title)).setTitle(title).setCancelable(true).setNegativeButton(act.getResources().getString(R.string.notify_action_cancel), DialogDismissListener.INSTANCE).setPositiveButton(act.getResources().getString(R.string.notify_action_ok), new OpenUrlListener(url, act));
            builder2.create().show();
        }
        // Logged on every tap, right after the dialog is shown and whatever the user then picks,
        // with the package name as content_type.
        FirebaseAnalytics.getInstance(this.adapter.activity).logEvent("HouseAds", StringHelper.createStringBundle("content_type", this.ad.getPackageName()));
    }
}

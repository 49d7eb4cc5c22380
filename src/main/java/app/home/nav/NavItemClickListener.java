/*
 * Handles a tap on one navigation drawer menu row by marking the row selected, converting its
 * adapter position into an index into the home activity's menu list, reading that entry's menu
 * type and dispatching on it. The menu type is stored in the activity's menuMode before dispatch,
 * and each numbered case logs an event through the activity's logEvent. Depending on the type, the
 * home screen's content is switched, the VIP purchase dialog is shown, or another activity or
 * outside intent is started for settings, more ads, review, sharing, feedback or help. Only the
 * all-notes, archive and VIP cases close the drawer.
 */
package app.home.nav;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.HouseAdsActivity;
import com.brimemex.keepnote.R;
import com.brimemex.keepnote.setting.ActivityHelp;
import com.brimemex.keepnote.setting.ActivitySetting;

import app.home.DialogCancelListener;
import app.home.HomeEventsStub;
import app.home.PurchaseDialogClickListener;

import java.util.List;
import java.util.Objects;

public final class NavItemClickListener implements View.OnClickListener {
    /**
     * Holds the row's holder rather than a fixed position, so the position is looked up when the
     * tap happens and stays correct after rows move or are recycled.
     */
    public final NavMenuAdapter.NavItemHolder holder;

    public NavItemClickListener(NavMenuAdapter.NavItemHolder holder) {
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NavMenuAdapter.NavItemHolder holder = this.holder;
        Objects.requireNonNull(holder);
        Log.d("mnx293", "clicker");
        // The selected position must be set before notifyDataSetChanged so that the rebind
        // highlights the new row and clears the old one.
        holder.adapter.selectedPosition = holder.getAdapterPosition();
        holder.adapter.notifyDataSetChanged();
        NavMenuAdapter adapter = this.holder.adapter;
        int menuType = adapter.selectedPosition;
        // Worked example without VIP: the separators sit at 6 and 9, so position 3 maps to index
        // 2, position 7 to index 5 and position 10 to index 7.
        int menuIndex = 1;
        // Skip the header and the separators above the clicked position
        if (menuType < adapter.separatorTop) {
            menuIndex = menuType - 1;
        } else if (menuType < adapter.separatorBottom) {
            menuIndex = menuType - 2;
        } else {
            menuIndex = menuType - 3;
        }
        // The adapter's host must be a HomeEventsStub, and any other NavHost makes this cast
        // throw.
        HomeEventsStub homeEvents = (HomeEventsStub) adapter.host;
        Objects.requireNonNull(homeEvents);
        try {
            menuType = homeEvents.activity.menuItems.get(menuIndex).menuType;
        } catch (Exception ex) {
            ex.printStackTrace();
            homeEvents.activity.logEvent("Error", "ArrayIndexOutOfBoundsException menuType = mListNavMenuItem.get(position).getMenuType()");
            // An index out of range lands here, such as -2 when getAdapterPosition returns
            // NO_POSITION (-1) during a layout change, and the menu type falls back to 1, the
            // all-notes view.
            menuType = 1;
        }
        homeEvents.activity.menuMode = menuType;
        switch (menuType) {
            case 1:
                homeEvents.activity.openMenuItem(HomeActivity.MenuAction.NAV_ALL_NOTE);
                homeEvents.activity.logEvent("Nav", "AllNote");
                homeEvents.activity.drawerLayout.closeDrawers();
                return;
            case 2:
                homeEvents.activity.logEvent("Nav", "Archive");
                homeEvents.activity.openMenuItem(HomeActivity.MenuAction.NAV_ARCHIVE);
                homeEvents.activity.drawerLayout.closeDrawers();
                return;
            case 3:
                homeEvents.activity.openMenuItem(HomeActivity.MenuAction.NAV_BACKUP);
                homeEvents.activity.logEvent("Nav", "Backup");
                return;
            case 4:
                homeEvents.activity.logEvent("Nav", "VIPDialog");

                HomeActivity act = homeEvents.activity;
                act.logEvent("VIPDialog", "showAlert");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(act);
                String title = act.getResources().getString(R.string.vip_title);
                alertDialogBuilder.setTitle(title);
                String message = act.getResources().getString(R.string.vip_body);
                alertDialogBuilder.setMessage(message);
                PurchaseDialogClickListener listener = new PurchaseDialogClickListener(act);
                alertDialogBuilder.setPositiveButton(act.getResources().getString(R.string.vip_buy), listener);
                alertDialogBuilder.setNegativeButton(act.getResources().getString(R.string.vip_cancel), DialogCancelListener.INSTANCE);
                alertDialogBuilder.show();

                // The drawer is closed right after show() returns, while the dialog stays on
                // screen.
                homeEvents.activity.drawerLayout.closeDrawers();
                return;
            case 5:
                homeEvents.activity.logEvent("Nav", "Setting");
                // Started for a result, so the activity's onActivityResult receives request code
                // 503 when settings close.
                homeEvents.activity.startActivityForResult(new Intent(homeEvents.activity, ActivitySetting.class), 503);
                return;
            case 6:
                homeEvents.activity.logEvent("Nav", "MoreAds");
                homeEvents.activity.startActivity(new Intent(homeEvents.activity,HouseAdsActivity.class));
                return;
            case 7:
                homeEvents.activity.logEvent("Nav", "Review");
                homeEvents.activity.openStoreListing();
                return;
            case 8:
                homeEvents.activity.logEvent("Nav", "ShareApp");
                HomeActivity act2 = homeEvents.activity;
                ComponentName callingActivity = act2.getComponentName();
                Intent shareIntent = new Intent().setAction("android.intent.action.SEND");
                // The calling package and activity are put under both the androidx keys and the
                // older support library keys, so a share target that reads either key can identify
                // the sender.
                shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", act2.getPackageName());
                shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", act2.getPackageName());
                shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", callingActivity);
                shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", callingActivity);
                // FLAG_ACTIVITY_NEW_DOCUMENT lets the chosen target open as its own entry in
                // recents rather than inside this app's task.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                shareIntent.setType("text/plain");
                // Store page of this app
                String appUrl = "https://play.google.com/store/apps/details?id=" + act2.getPackageName();
                shareIntent.putExtra("android.intent.extra.TEXT", (CharSequence) appUrl);
                if ("android.intent.action.SEND_MULTIPLE".equals(shareIntent.getAction())) {
                    shareIntent.setAction("android.intent.action.SEND");
                    shareIntent.removeExtra(Intent.EXTRA_STREAM);
                }

                // The chooser makes the user pick a target each time, even if a default share app
                // is set.
                act2.startActivity(Intent.createChooser(shareIntent, "Chooser title"));

                return;

            case 9:
                homeEvents.activity.logEvent("Nav", "Feedback");

                Activity act3 = homeEvents.activity;
                // EXTRA_EMAIL takes an array of recipients, and here it holds one entry.
                String[] to2 = {act3.getResources().getString(R.string.email_support)};
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, to2);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[FBA-MyNotes]");
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                PackageManager pm = act3.getPackageManager();
                // Lists every activity that can handle this exact send intent, and flags 0 means
                // no default-only filtering.
                List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
                ResolveInfo best = null;
                // Prefer a Gmail client when one is installed
                for (final ResolveInfo info : matches)
                    if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                        best = info;
                // best ends as the last qualifying entry because every match overwrites it, and
                // with no match the intent stays implicit for the system to resolve.
                if (best != null)
                    emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                act3.startActivity(emailIntent);
                return;
            case 10:
                homeEvents.activity.logEvent("Nav", "Help");
                homeEvents.activity.startActivity(new Intent(homeEvents.activity, ActivityHelp.class));
                return;
            // Unknown menu types do nothing beyond the menuMode update above.
            default:
                return;
        }
    }
}

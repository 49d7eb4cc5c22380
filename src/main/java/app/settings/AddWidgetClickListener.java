/*
 * Handles the settings tap that asks the launcher to pin the menu widget. Below API 26, where pin
 * requests do not exist, or when the launcher cannot pin, it shows a not-supported toast. When the
 * stored WIDGET_MENU_FLAG is already true it shows an already-added toast instead. Otherwise it
 * requests the pin and hands over a broadcast for WidgetCreatedReceiver.
 */
package app.settings;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.setting.ActivitySetting;
import com.brimemex.keepnote.widget.MenuWidget;
import com.brimemex.keepnote.widget.WidgetCreatedReceiver;

import app.text.StringHelper;

public final class AddWidgetClickListener implements View.OnClickListener {
    public final ActivitySetting activity;

    public AddWidgetClickListener(ActivitySetting a) {
        activity = a;
    }
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= 26) {
            SharedPreferences preferences = StringHelper.getPrefsForPackage(activity.getApplicationContext(),
                    new StringBuilder(), "_preferences", 0);
            // Defaults to false, so a flag that was never stored lets the pin request go ahead.
            if (preferences.getBoolean("WIDGET_MENU_FLAG", false)) {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getLocalizedContext().getResources().getString(R.string.widget_menu_already_added_msg),
                        Toast.LENGTH_SHORT).show();
            } else {
                AppWidgetManager appWidgetManager = activity.getSystemService(AppWidgetManager.class);
                ComponentName componentName = new ComponentName(activity, MenuWidget.class);
                // If the service lookup returns null, the tap does nothing and no toast is shown.
                if (appWidgetManager != null) {
                    if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                        Intent pinnedWidgetCallbackIntent = new Intent(activity, WidgetCreatedReceiver.class);
                        pinnedWidgetCallbackIntent.putExtra("WIDGET_TYPE", 1);
                        // FLAG_UPDATE_CURRENT with request code 603 reuses one PendingIntent
                        // across taps and refreshes its extras instead of creating new ones.
                        PendingIntent successCallback = PendingIntent.getBroadcast(activity, 603,
                                pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // The null argument passes no extra options, and successCallback is only
                        // broadcast if the widget is actually pinned.
                        appWidgetManager.requestPinAppWidget(componentName, null, successCallback);
                    }else{
                        Toast.makeText(activity.getApplicationContext(), activity.getLocalizedContext().getResources().
                                getString(R.string.widget_notify_feature_not_supported), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }else{
            Toast.makeText(activity.getApplicationContext(), activity.getLocalizedContext().getResources().
                    getString(R.string.widget_notify_feature_not_supported), Toast.LENGTH_SHORT).show();
        }
    }
}

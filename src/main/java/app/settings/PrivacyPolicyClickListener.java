/*
 * Opens the address in the policy_privacy_url string with an ACTION_VIEW intent, letting whatever
 * app handles that URI show it. If no app can handle it, startActivity throws
 * ActivityNotFoundException.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.setting.ActivitySetting;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final ActivitySetting activity;

    public PrivacyPolicyClickListener(ActivitySetting activitySetting) {
        activity = activitySetting;
    }
    @Override
    public void onClick(View v) {
        Intent browser = new Intent(Intent.ACTION_VIEW);
        browser.setData(Uri.parse(activity.getResources().getString(R.string.policy_privacy_url)));
        activity.startActivity(browser);
    }
}

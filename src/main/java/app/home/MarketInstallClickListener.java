package app.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brimemex.keepnote.HomeActivity;

import java.util.Objects;

public final class MarketInstallClickListener implements View.OnClickListener {
    public final HomeActivity homeActivity;
    public final String packageId;
    public final String webUrl;

    public MarketInstallClickListener(HomeActivity homeActivity, String packageId, String webUrl) {
        this.homeActivity = homeActivity;
        this.packageId = packageId;
        this.webUrl = webUrl;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity homeActivity = this.homeActivity;
        String packageId = this.packageId;
        String webUrl = this.webUrl;
        Objects.requireNonNull(homeActivity);
        Uri uri = Uri.parse("market://details?id=" + packageId);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            // Attempt to open in Google Play app
            homeActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Fallback to browser
            Intent webIntent = new Intent("android.intent.action.VIEW");
            // Only ActivityNotFoundException from the first launch is caught; an exception from
            // this second launch propagates out of onClick.
            webIntent.setData(Uri.parse(webUrl));
            homeActivity.startActivity(webIntent);
        }
        // This runs after both the store path and the browser path.
        homeActivity.hideExitAds();
        homeActivity.logEvent("HouseAds", "BtnInstall");
    }
}

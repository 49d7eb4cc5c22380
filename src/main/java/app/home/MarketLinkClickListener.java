/*
 * Sends the user to the store listing for marketPackage. It first tries a market: URI, and if no
 * app can handle that, it falls back to opening fallbackUrl. Afterwards it hides the exit ads and
 * logs the tap as a house ad click.
 */
package app.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brimemex.keepnote.HomeActivity;

public final class MarketLinkClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final String marketPackage;
    public final String fallbackUrl;

    public MarketLinkClickListener(HomeActivity activity, String marketPackage, String fallbackUrl) {
        this.activity = activity;
        this.marketPackage = marketPackage;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public final void onClick(View view) {
		HomeActivity activity = this.activity;
        String marketUrl = "market://details?id=" + marketPackage;
        Uri uri = Uri.parse(marketUrl);
        Intent playIntent = new Intent(Intent.ACTION_VIEW, uri);
        // ActivityNotFoundException is thrown when no installed app handles market: links, and
        // only that case reaches the fallback.
        try {
            activity.startActivity(playIntent);
        } catch (ActivityNotFoundException e) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse(fallbackUrl));
            activity.startActivity(webIntent);
        }
        // This runs after either branch, so the exit ads close whichever target opened.
        activity.hideExitAds();
        activity.logEvent("HouseAds", "CoverImg");
    }
}

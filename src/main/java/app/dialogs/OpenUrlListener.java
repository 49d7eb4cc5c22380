/*
 * Dialog button listener that opens url with an ACTION_VIEW intent and lets the system pick the
 * app; the dialog and the button are ignored.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Opens the given link (the app's store page). */
public class OpenUrlListener implements DialogInterface.OnClickListener {
    public final String url;
    public final Activity activity;

    public OpenUrlListener(String url, Activity activity) {
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

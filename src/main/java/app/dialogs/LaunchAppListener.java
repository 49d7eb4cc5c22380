/*
 * Dialog button listener that asks the package manager for the launch intent of packageName and
 * starts it. A package that is not installed or has no launcher activity yields no intent, and the
 * click then does nothing.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/** Opens the installed app of the given package. */
public class LaunchAppListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String packageName;

    public LaunchAppListener(Activity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // null when the package has no launcher activity
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}

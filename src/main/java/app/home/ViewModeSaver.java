/*
 * Persists the activity's current grid-or-list choice as the boolean USER_VIEW_MODE in the
 * package-named preferences file, writing it asynchronously with apply.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.brimemex.keepnote.HomeActivity;

public final class ViewModeSaver implements Runnable {
    public final HomeActivity activity;

    public ViewModeSaver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
		HomeActivity activity = this.activity;
        Context context = activity.getApplicationContext();
        // The name packageName + "_preferences" matches the file used by
        // PreferenceManager.getDefaultSharedPreferences, so readers of the default preferences see
        // this value.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        // isGridView is read when the runnable executes, not when it was posted, so it saves the
        // state as of that moment.
        boolean viewMode = activity.isGridView;
        prefs.edit().putBoolean("USER_VIEW_MODE", viewMode).apply();
    }
}

/*
 * Starts the restore flow. It logs a "Restore" content-type event to Firebase Analytics and sets
 * pickMode to 2. Only when storage permission is granted does it ask the activity to open its file
 * picker.
 */
package app.backuprestore.listeners;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brimemex.keepnote.backuprestore.BackupRestoreActivity;

import java.util.Objects;

public class RestoreClickListener implements View.OnClickListener {
    public final BackupRestoreActivity activity;

    public RestoreClickListener(BackupRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Restore");
        FirebaseAnalytics.getInstance(Objects.requireNonNull(activity))
                .logEvent("Funtion", params);

        // Set before the permission check, so mode 2 holds even when the picker does not open.
        activity.pickMode = 2;
        if (BackupRestoreActivity.checkStoragePermission(activity)) {
            activity.openFilePicker();
        }
    }
}

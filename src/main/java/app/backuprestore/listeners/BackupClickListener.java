/*
 * Starts the backup flow from a button. It logs a "Backup" content-type event to Firebase
 * Analytics and sets the activity's pickMode to 1. It then shows a recommendation dialog whose
 * only button, OK, hands control to OpenDocumentTreeClickListener, which checks storage permission
 * and lets the user choose a target folder.
 */
package app.backuprestore.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brimemex.keepnote.R;
import com.brimemex.keepnote.backuprestore.BackupRestoreActivity;

import java.util.Objects;

public class BackupClickListener implements View.OnClickListener {
    public final BackupRestoreActivity activity;

    public BackupClickListener(BackupRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Backup");
        FirebaseAnalytics.getInstance(Objects.requireNonNull(activity))
                .logEvent("Funtion", params);
        // Value 1 marks backup; RestoreClickListener sets 2, which RestoreFinishClickListener
        // checks before leaving the screen.
        activity.pickMode = 1;
        AlertDialog.Builder dialogBuilder
                = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);

        // Title, message and button text are all looked up through getLocalizedContext().
        String tmp = Objects.requireNonNull(activity)
                .getLocalizedContext().getResources().getString(R.string.infor);
        dialogBuilder.setTitle(tmp);

        tmp = activity.getLocalizedContext().getResources().getString(R.string.backup_recommend_message);
        dialogBuilder.setMessage(tmp);

        tmp = activity.getLocalizedContext().getResources().getString(R.string.positive_button_ok);
        dialogBuilder.setPositiveButton(tmp, new OpenDocumentTreeClickListener(activity));
        dialogBuilder.show();
    }

}

/*
 * Handles the take-photo entry of the attachment popup. It logs an analytics event, closes the
 * popup and records request code 401 in pendingPermissionRequest. It starts captureImage only when
 * checkStoragePermission returns true.
 */
package app.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

public class TakePhotoOptionListener implements View.OnClickListener {
    public final AddChecklistNoteActivity activity;
    public final PopupWindow popupWindow;
    public TakePhotoOptionListener(AddChecklistNoteActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        activity.logAnalyticsEvent("Funtion", "TakePhoto_Checklist");
        this.popupWindow.dismiss();
        // 401 differs from the 400 that AttachmentOptionListener sets for inserting an image.
        activity.pendingPermissionRequest = 401;
        if (AddChecklistNoteActivity.checkStoragePermission(activity)) {
            activity.captureImage();
        }
    }
}

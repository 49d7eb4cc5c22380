/*
 * Handles the insert-image entry of the attachment popup. It logs an analytics event, closes the
 * popup and records request code 400 in pendingPermissionRequest. It opens the image picker only
 * when checkStoragePermission returns true.
 */
package app.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

public class AttachmentOptionListener implements View.OnClickListener {
    public final AddChecklistNoteActivity activity;
    public final PopupWindow popupWindow;

    public AttachmentOptionListener(AddChecklistNoteActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        activity.logAnalyticsEvent("Funtion", "Attackment_Checklist");
        popupWindow.dismiss();
        activity.pendingPermissionRequest = 400;
        if (AddChecklistNoteActivity.checkStoragePermission(activity)) {
            activity.pickImages();
        }
    }
}

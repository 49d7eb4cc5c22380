package app.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

/**
 * Listens for the "Take Photo" popup-menu item click.
 * Logs the event, dismisses the popup, sets the pending request code and
 * opens the camera when the storage permission check passes.
 */
public class TextTakePhotoClickListener implements View.OnClickListener {

    public final AddTextNoteActivity activity;
    public final PopupWindow popup;

    public TextTakePhotoClickListener(AddTextNoteActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        activity.logEvent("Funtion", "TakePhoto_Text");
        popup.dismiss();
        // Set before the permission check, so it is recorded even when the check fails and the
        // camera is not opened here.
        activity.pendingRequest = 401;
        if (activity.checkStoragePermission()) {
            activity.openCamera();
        }
    }
}

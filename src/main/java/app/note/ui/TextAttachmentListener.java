/*
 * Starts adding an attachment to a text note from its menu. It logs the event, closes the popup,
 * records request 400, and opens the gallery only when storage permission is already granted.
 */
package app.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

public final class TextAttachmentListener implements View.OnClickListener {
    public final AddTextNoteActivity activity;
    public final PopupWindow popup;

    public TextAttachmentListener(AddTextNoteActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        AddTextNoteActivity self = activity;
        PopupWindow localPopup = popup;

        {
            self.logEvent("Funtion", "Attackment_Text");
            localPopup.dismiss();
            // pendingRequest is set before the permission check, so the value is in place even
            // when checkStoragePermission returns false and the gallery is not opened here.
            self.pendingRequest = 400;
            if (self.checkStoragePermission()) {
                self.openGallery();
            }
        }
    }
}

/*
 * Deletes the text note from its menu: the popup closes, then the activity performs DELETE.
 */
package app.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

public final class TextDeleteListener implements View.OnClickListener {
    public final AddTextNoteActivity activity;
    public final PopupWindow popup;

    public TextDeleteListener(AddTextNoteActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        AddTextNoteActivity self = activity;
        PopupWindow localPopup = popup;

        {
            {
                // Dismissing first means the popup is already closed before DELETE runs.
                localPopup.dismiss();
                self.performAction(AddTextNoteActivity.NoteAction.DELETE);
            }

        }
    }
}

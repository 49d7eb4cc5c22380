package app.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

public final class TextPrintListener implements View.OnClickListener {
    public final AddTextNoteActivity activity;
    public final PopupWindow popup;

    public TextPrintListener(AddTextNoteActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        AddTextNoteActivity self = activity;
        PopupWindow localPopup = popup;
        // The menu closes before PRINT is sent. Printing goes through handleAction, unlike
        // archive and delete.
        localPopup.dismiss();
        self.handleAction(AddTextNoteActivity.NoteAction.PRINT);
    }
}

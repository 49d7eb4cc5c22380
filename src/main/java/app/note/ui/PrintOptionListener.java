/*
 * Follows the same pattern as the archive and delete entries of the options popup; the only
 * difference is the NoteAction constant passed on.
 */
package app.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

/**
 * Print entry of the options popup. It closes the popup, then passes PRINT to handleAction.
 */
public final class PrintOptionListener implements View.OnClickListener {
    public PrintOptionListener(AddChecklistNoteActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        AddChecklistNoteActivity activity = this.activity;
        PopupWindow popupWindow = this.popupWindow;
        // The popup is dismissed before handleAction runs, so it is closed whatever PRINT then
        // does.
        popupWindow.dismiss();
        activity.handleAction(AddChecklistNoteActivity.NoteAction.PRINT);
    }

    public final AddChecklistNoteActivity activity;
    public final PopupWindow popupWindow;

}

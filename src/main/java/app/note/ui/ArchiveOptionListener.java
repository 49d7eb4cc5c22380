/*
 * Handles the archive entry of the checklist options popup: a click closes the popup first and
 * then passes ARCHIVE to the activity's handleAction, so the popup is gone before the action runs.
 */
package app.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

public final class ArchiveOptionListener implements View.OnClickListener {
    public ArchiveOptionListener(AddChecklistNoteActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        AddChecklistNoteActivity activity = this.activity;
        PopupWindow popupWindow = this.popupWindow;
        popupWindow.dismiss();
        activity.handleAction(AddChecklistNoteActivity.NoteAction.ARCHIVE);
    }

    public final AddChecklistNoteActivity activity;
    public final PopupWindow popupWindow;

}

/*
 * Opens a search result after its password is verified. onVerified records the position and starts
 * the checklist editor with request code 111 or the text editor with 222, using the same extras as
 * the unlocked tap paths. The item and position are captured at construction, so the note opened
 * is the one that was tapped when the dialog was shown.
 */
package app.search;

import android.content.Intent;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.brimemex.keepnote.notes.AddTextNoteActivity;
import com.brimemex.keepnote.search.ActivitySearch;

import app.dialogs.PasswordDialogCallback;
import app.note.model.NoteDetail;
import app.note.model.NoteRecord;
import d.d.a.a.ListItem;

public class SearchNoteOpener implements PasswordDialogCallback {

    public final ActivitySearch activity;
    public final ListItem item;
    public final int position;

    public SearchNoteOpener(ActivitySearch activity, ListItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onVerified() {
        if (item instanceof NoteRecord) {
            NoteRecord note = ((NoteRecord) item);
            activity.selectedPosition = position;
            Intent intent = new Intent(activity, AddChecklistNoteActivity.class);
            intent.putExtra("CHECK_LIST_ID", note.id);
            intent.putExtra("VIEW_DETAIL", true);
            intent.putExtra("CHECK_LIST_TITLE", note.getTitle());
            intent.putExtra("CHECK_LIST_PIN_STATE", note.pinned);
            intent.putExtra("CHECK_LIST_ACHIEVE_FLAG", note.archived);
            activity.startActivityForResult(intent, 111);
        } else if (item instanceof NoteDetail) {
            activity.selectedPosition = position;
            Intent intent = new Intent(activity, AddTextNoteActivity.class);
            intent.putExtra("TEXT_NOTE_ID", ((NoteDetail) item).id);
            intent.putExtra("VIEW_TN_DETAIL", true);
            activity.startActivityForResult(intent, 222);
        }
    }

    /**
     * Only onVerified acts; this callback and onSubmitted do nothing here.
     */
    @Override
    public void onPositive() {
    }

    @Override
    public void onSubmitted(String text, boolean isSubmit) {
    }
}

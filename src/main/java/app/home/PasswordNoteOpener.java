/*
 * Receives the password dialog's outcome for one list item and, once verification succeeds, opens
 * that item the same way the home item listeners do. It fills the activity's pending note type,
 * position, intent and request code, then calls openMenuItem with OPEN_NOTE. A NoteDetail opens in
 * AddTextNoteActivity with code 222, and a NoteRecord opens in AddChecklistNoteActivity with code
 * 111. Each logged label carries a _password suffix. onSubmitted and onPositive are left empty.
 */
package app.home;

import android.content.Intent;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import app.dialogs.PasswordDialogCallback;
import app.note.model.NoteDetail;
import app.note.model.NoteRecord;

import d.d.a.a.ListItem;

public class PasswordNoteOpener implements PasswordDialogCallback {
    public final HomeActivity activity;
    public final ListItem note;
    public final int position;

    public PasswordNoteOpener(HomeActivity act, ListItem noteItem, int pos) {
        this.activity = act;
        this.note = noteItem;
        this.position = pos;
    }

    @Override
    public void onSubmitted(String secret, boolean wrong) {
    }

    @Override
    public void onVerified() {
        HomeActivity.MenuAction action = HomeActivity.MenuAction.OPEN_NOTE;

        // Any other item type leaves the activity's pending state untouched and opens nothing.
        if (note instanceof NoteDetail) {
            activity.pendingNoteType = 1;
            // position is the index captured when the dialog was created, not looked up again
            // here.
            activity.selectedPosition = position;
            activity.pendingIntent = new Intent(activity, AddTextNoteActivity.class);
            NoteDetail textNote = (NoteDetail) note;
            activity.pendingIntent.putExtra("TEXT_NOTE_ID", textNote.id);
            activity.pendingIntent.putExtra("VIEW_TN_DETAIL", true);
            activity.pendingRequestCode = 222;
            activity.openMenuItem(action);
            activity.logEvent("OpenNote", "Text_password");
        } else if (note instanceof NoteRecord) {
            activity.pendingNoteType = 2;
            activity.selectedPosition = position;
            activity.pendingIntent = new Intent(activity, AddChecklistNoteActivity.class);
            NoteRecord checklist = (NoteRecord) note;
            activity.pendingIntent.putExtra("CHECK_LIST_ID", checklist.id);
            activity.pendingIntent.putExtra("VIEW_DETAIL", true);
            activity.pendingIntent.putExtra("CHECK_LIST_TITLE", checklist.getTitle());
            activity.pendingIntent.putExtra("CHECK_LIST_PIN_STATE", checklist.pinned);
            activity.pendingIntent.putExtra("CHECK_LIST_ACHIEVE_FLAG", checklist.archived);
            activity.pendingRequestCode = 111;
            // As in the text branch, openMenuItem is called only after every pending field has
            // been set.
            activity.openMenuItem(action);
            activity.logEvent("OpenNote", "Checklist_password");
        }

    }

    @Override
    public void onPositive() {
    }
}

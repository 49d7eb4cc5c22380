/*
 * Handles taps on text note cards in the home list. While anything is selected, taps and long
 * presses only toggle selection. Otherwise, a NoteDetail with a password goes to the password
 * dialog, and one without a password is opened directly. Opening sets pending note type 1, the
 * position, an AddTextNoteActivity intent carrying the note id and view-detail flag, and request
 * code 222, then calls openMenuItem with OPEN_NOTE.
 */
package app.home;

import android.content.Intent;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import app.checklist.ChecklistListener;
import app.note.model.NoteDetail;

import d.d.a.a.ListItem;

public class HomeNoteItemListener implements ChecklistListener {
    public final HomeActivity activity;

    public HomeNoteItemListener(HomeActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemLongClick(int pos) {
        HomeActivity.toggleSelection(activity, pos);
    }

    @Override
    public void onItemClick(int pos) {
        // Selection mode takes precedence over opening; once selectedCount is above zero, a plain
        // tap only adds or removes the item.
        if (activity.selectedCount > 0) {
            HomeActivity.toggleSelection(activity, pos);
            return;
        }
        // Positions outside displayedItems return silently; for example, -1 or a value equal to
        // the list size opens nothing.
        if (pos < 0 || pos >= activity.displayedItems.size()) {
            return;
        }

        ListItem item = activity.displayedItems.get(pos);

        // A non-empty password routes to the dialog. Items that are not
        // NoteDetail always take the open branch but open nothing.
        String password = item instanceof NoteDetail ? ((NoteDetail) item).password : "";
        if (!password.equals("")) {
            HomeActivity.showPasswordDialog(activity, item, password, pos);
        } else {
            // All pending fields must be filled before openMenuItem is called below.
            activity.pendingNoteType = 1;
            activity.selectedPosition = pos;
            activity.pendingIntent = new Intent(activity, AddTextNoteActivity.class);
            if (item instanceof NoteDetail) {
                NoteDetail textNote = (NoteDetail) item;
                activity.pendingIntent.putExtra("TEXT_NOTE_ID", textNote.id);
                activity.pendingIntent.putExtra("VIEW_TN_DETAIL", true);
                // Text note opens use request code 222, which distinguishes them from checklist
                // opens with 111.
                activity.pendingRequestCode = 222;
                activity.openMenuItem(HomeActivity.MenuAction.OPEN_NOTE);
                activity.logEvent("OpenNote", "Text");
                activity.logEvent("Funtion", "OpenNote");
            }
        }
    }

    @Override
    public boolean isGridView() {
        // Returns the shared isGridView flag, which ViewToggleClickListener flips.
        return activity.isGridView;
    }
}

/*
 * Handles taps on checklist cards in the home list. While anything is selected, taps and long
 * presses only toggle selection. Otherwise, a tap on a NoteRecord with a password opens the
 * password dialog, and a tap on one without a password is opened directly. Opening fills the
 * activity's pending fields (note type 2, position, an AddChecklistNoteActivity intent with the
 * card's id, title, pin and archive state, and request code 111), then calls openMenuItem with
 * OPEN_NOTE.
 */
package app.home;

import android.content.Intent;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

import app.checklist.ChecklistListener;
import app.note.model.NoteRecord;

import d.d.a.a.ListItem;

public class HomeChecklistItemListener implements ChecklistListener {
    public final HomeActivity activity;

    public HomeChecklistItemListener(HomeActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemLongClick(int pos) {
        // A long press always toggles, whether or not selection mode is already active.
        HomeActivity.toggleSelection(activity, pos);
    }

    @Override
    public void onItemClick(int pos) {
        // Selection mode takes precedence: once selectedCount is above zero, a plain tap adds or
        // removes the item instead of opening it.
        if (activity.selectedCount > 0) {
            HomeActivity.toggleSelection(activity, pos);
            return;
        }
        // Out-of-range positions return silently; for example, pos 5 on a 5-item list does
        // nothing.
        if (pos < 0 || pos >= activity.displayedItems.size()) {
            return;
        }

        ListItem item = activity.displayedItems.get(pos);

        // Starts empty, so any item that is not a NoteRecord skips the password dialog.
        String pwdValue = "";
        if (item instanceof NoteRecord) {
            NoteRecord note = (NoteRecord) item;
            pwdValue = note.password;
        }

        // A non-empty password routes to the dialog. Items that are not
        // NoteRecord take the open branch but open nothing.
        if (!pwdValue.equals("")) {
            HomeActivity.showPasswordDialog(activity, item, pwdValue, pos);
        } else {
            // All pending fields must be filled before openMenuItem is called below.
            activity.pendingNoteType = 2;
            activity.selectedPosition = pos;
            activity.pendingIntent = new Intent(activity, AddChecklistNoteActivity.class);
            if (item instanceof NoteRecord) {
                NoteRecord card = (NoteRecord) item;
                activity.pendingIntent.putExtra("CHECK_LIST_ID", card.id);
                activity.pendingIntent.putExtra("VIEW_DETAIL", true);
                activity.pendingIntent.putExtra("CHECK_LIST_TITLE", card.getTitle());
                activity.pendingIntent.putExtra("CHECK_LIST_PIN_STATE", card.pinned);
                activity.pendingIntent.putExtra("CHECK_LIST_ACHIEVE_FLAG", card.archived);
                // Checklist opens use request code 111; text note opens in this package use 222.
                activity.pendingRequestCode = 111;
                activity.openMenuItem(HomeActivity.MenuAction.OPEN_NOTE);
                activity.logEvent("OpenNote", "Checklist");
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

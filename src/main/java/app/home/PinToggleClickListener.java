/*
 * Click handler for the pin action on held notes. It snapshots the selected items, then handles
 * each one still present in displayedItems. Items already in the target state are only deselected.
 * Other items are removed from the list. In an archive view, their state is updated through the
 * database and removeFirstNote. Otherwise they are flipped, moved with moveNote and saved to
 * TEXT_NOTE or CHECK_LIST. Archive views then show a toast and refresh the top dialog; unpinning
 * re-sorts the lower section; the selection is always cleared.
 */
package app.home;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Toast;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;

import d.d.a.a.ListItem;
import com.brimemex.utils.AppUtils;
import app.note.model.NoteDetail;
import app.note.model.NoteRecord;
import app.dialogs.NoteDateComparator;

import java.util.ArrayList;
import java.util.Collections;

public final class PinToggleClickListener implements View.OnClickListener {
    public final HomeActivity homeActivity;

    public PinToggleClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity homeActivity = this.homeActivity;
        homeActivity.logEvent("HoldAction", "Pin");
        // A pinActionState of 0 means pin; any other value means unpin.
        boolean pin = (homeActivity.pinActionState == 0);
        HomeActivity.ViewMode viewMode = homeActivity.viewMode;
        // isAchieve is true only in the two archive view modes, folder and label.
        boolean isAchieve = viewMode == HomeActivity.ViewMode.VIEW_ACHIEVE_FOLDER || viewMode == HomeActivity.ViewMode.VIEW_ACHIEVE_LABEL;
        String dateString = AppUtils.getCurrentDateTime();
        // Positions are resolved into items first because the loop removes entries, which shifts
        // later positions: removing index 2 moves the item at 3 to 2.
        ArrayList items = new ArrayList();
        for (Integer position : homeActivity.selectedPositions) {
            items.add(homeActivity.displayedItems.get(position));
        }
        for (ListItem item : (ArrayList<ListItem>) items) {
            // The index is looked up again on each pass because earlier removals change it; an
            // item no longer present (-1) is skipped.
            int index = homeActivity.displayedItems.indexOf(item);
            if (index == -1) {
                continue;
            }
            if (item instanceof NoteDetail) {
                NoteDetail note = (NoteDetail) item;
                // The note is already in the target state, so only its selection mark is cleared
                // and its row redrawn.
                if (note.pinned == pin) {
                    note.selected = false;
                    homeActivity.noteAdapter.notifyItemChanged(index);
                } else {
                    homeActivity.displayedItems.remove(item);
                    homeActivity.noteAdapter.setItems(homeActivity.displayedItems);
                    // The index was found before the removal, so it still points at the row being
                    // removed.
                    homeActivity.noteAdapter.notifyItemRemoved(index);
                    if (isAchieve) {
                        homeActivity.noteDatabase.updateTextNoteState(note.id, dateString, false, true);
                        // It leaves the archive view as an archived note leaves the list (groups, titles, empty message).
                        homeActivity.removeFirstNote(note.pinned);
                    } else {
                        // The flip happens before moveNote, and !pin equals the state the note had
                        // before the flip.
                        note.pinned = pin;
                        note.selected = false;
                        homeActivity.moveNote(!pin, item);
                        SQLiteOpenHelper noteDatabase = homeActivity.noteDatabase;
                        long noteId = note.id;
                        SQLiteDatabase writableDatabase = noteDatabase.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        try {
                            // tnPinState stores 1 for pinned and 0 for unpinned, matched by id.
                            values.put("tnPinState", Integer.valueOf(pin ? 1 : 0));
                            writableDatabase.update("TEXT_NOTE", values, "id=?", new String[]{String.valueOf(noteId)});
                        } catch (Exception e) {
                            // A failed update is only printed; the in-memory flip and move stay,
                            // and finally still closes the database.
                            e.printStackTrace();
                        } finally {
                            writableDatabase.close();
                        }
                    }
                }
            } else if (item instanceof NoteRecord) {
                // Checklists follow the same path, but they use updateChecklistState and the
                // checklistPinState column of CHECK_LIST.
                NoteRecord note = (NoteRecord) item;
                if (note.pinned == pin) {
                    note.selected = false;
                    homeActivity.noteAdapter.notifyItemChanged(index);
                } else {
                    homeActivity.displayedItems.remove(item);
                    homeActivity.noteAdapter.setItems(homeActivity.displayedItems);
                    homeActivity.noteAdapter.notifyItemRemoved(index);
                    if (isAchieve) {
                        homeActivity.noteDatabase.updateChecklistState(note.id, dateString, false, true);
                        homeActivity.removeFirstNote(note.pinned);
                    } else {
                        note.pinned = pin;
                        note.selected = false;
                        homeActivity.moveNote(!pin, item);
                        SQLiteOpenHelper noteDatabase = homeActivity.noteDatabase;
                        long noteId = note.id;
                        SQLiteDatabase writableDatabase = noteDatabase.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        try {
                            values.put("checklistPinState", Integer.valueOf(pin ? 1 : 0));
                            writableDatabase.update("CHECK_LIST", values, "id=?", new String[]{String.valueOf(noteId)});
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            writableDatabase.close();
                        }
                    }
                }
            }
        }
        if (isAchieve) {
            // The toast text comes from the localized context's resources, not the application
            // context's own.
            Toast.makeText(homeActivity.getApplicationContext(), homeActivity.getLocalizedContext().getResources().getString(R.string.home_unarchive_and_pin_msg), Toast.LENGTH_SHORT).show();
            homeActivity.refreshTopDialogItems();
        } else if (!pin) {
            // Keep everything up to the header in place and re-sort the items after it
            ArrayList allItems = new ArrayList(homeActivity.displayedItems);
            // Items at indices 0 through otherStart, including the header itself, keep their
            // order. With otherStart 3 and 8 items, indices 0–3 stay and 4–7 are sorted.
            int otherStart = homeActivity.otherHeader.position;
            ArrayList pinned = new ArrayList();
            ArrayList unpinned = new ArrayList();
            int count = 0;
            for (ListItem item : (ArrayList<ListItem>) allItems) {
                if (count <= otherStart) {
                    pinned.add(item);
                } else {
                    unpinned.add(item);
                }
                count++;
            }
            // Only unpinning re-sorts; after pinning, the order is whatever moveNote produced.
            Collections.sort(unpinned, new NoteDateComparator());
            ArrayList result = new ArrayList();
            result.addAll(pinned);
            result.addAll(unpinned);
            // displayedItems is replaced by a new list, so any reference to the old list no longer
            // tracks changes.
            homeActivity.displayedItems = result;
            homeActivity.noteAdapter.setItems(result);
            homeActivity.noteAdapter.notifyDataSetChanged();
        }
        // This runs even when every item was skipped.
        homeActivity.clearSelection(false);
    }
}

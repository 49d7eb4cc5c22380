/*
 * Opens a text note tapped in the search results, with grid layout following the activity's
 * isGridView. The position is resolved against the list currently on screen: filteredNotes for a
 * non-empty query, allNotes in mode 0, and modeNotes otherwise. Only NoteDetail rows react. A note
 * with a password goes through confirmPasswordThenOpen first.
 */
package app.search;

import android.content.Intent;

import com.brimemex.keepnote.notes.AddTextNoteActivity;
import com.brimemex.keepnote.search.ActivitySearch;

import app.checklist.ChecklistListener;
import app.note.model.NoteDetail;
import d.d.a.a.ListItem;

public class SearchTextNoteClickListener implements ChecklistListener {

    public final ActivitySearch activity;

    public SearchTextNoteClickListener(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public boolean isGridView() {
        return activity.isGridView;
    }

    @Override
    public void onItemClick(int position) {
        ListItem item;
        if (activity.queryText != null && !activity.queryText.equals("")) {
            item = activity.filteredNotes.get(position);
        } else if (activity.filterMode == 0) {
            item = activity.allNotes.get(position);
        } else {
            item = activity.modeNotes.get(position);
        }
        // Rows of any other type are ignored by this listener.
        if (item instanceof NoteDetail) {
            NoteDetail note = ((NoteDetail) item);
            // A non-empty password goes through confirmation first. Otherwise the note opens with
            // request code 222.
            if (!note.password.equals("")) {
                ActivitySearch.confirmPasswordThenOpen(activity, item, position, note.password);
            } else {
                activity.selectedPosition = position;
                Intent intent = new Intent(activity, AddTextNoteActivity.class);
                intent.putExtra("TEXT_NOTE_ID", note.id);
                intent.putExtra("VIEW_TN_DETAIL", true);
                activity.startActivityForResult(intent, 222);
            }
        }
    }

    @Override
    public void onItemLongClick(int position) {
    }
}

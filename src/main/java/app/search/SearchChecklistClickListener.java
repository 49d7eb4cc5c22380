package app.search;

import android.content.Intent;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.brimemex.keepnote.search.ActivitySearch;

import app.checklist.ChecklistListener;
import app.note.model.NoteRecord;
import d.d.a.a.ListItem;

/**
 * Opens a checklist from the search results. Grid view follows the activity's isGridView.
 */
public class SearchChecklistClickListener implements ChecklistListener {

    public final ActivitySearch activity;

    public SearchChecklistClickListener(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public boolean isGridView() {
        return activity.isGridView;
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes whichever list is on screen. A non-empty query uses filteredNotes,
        // mode 0 uses allNotes, and any other mode uses modeNotes.
        ListItem item;
        if (activity.queryText != null && !activity.queryText.equals("")) {
            item = activity.filteredNotes.get(position);
        } else if (activity.filterMode == 0) {
            item = activity.allNotes.get(position);
        } else {
            item = activity.modeNotes.get(position);
        }
        if (item instanceof NoteRecord) {
            NoteRecord note = ((NoteRecord) item);
            // A non-empty password sends the note through confirmation first. An empty password
            // opens it at once.
            if (!note.password.equals("")) {
                ActivitySearch.confirmPasswordThenOpen(activity, item, position, note.password);
            } else {
                activity.selectedPosition = position;
                Intent intent = new Intent(activity, AddChecklistNoteActivity.class);
                intent.putExtra("CHECK_LIST_ID", note.id);
                intent.putExtra("VIEW_DETAIL", true);
                intent.putExtra("CHECK_LIST_TITLE", note.getTitle());
                intent.putExtra("CHECK_LIST_PIN_STATE", note.pinned);
                intent.putExtra("CHECK_LIST_ACHIEVE_FLAG", note.archived);
                activity.startActivityForResult(intent, 111);
            }
        }
    }

    /**
     * Long clicks are ignored.
     */
    @Override
    public void onItemLongClick(int position) {
    }
}

package app.search;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.search.ActivitySearch;

import app.note.model.NoteSummary;
import d.d.a.a.ListItem;

/**
 * Restricts the search to the notes of one tag with mode 4 and that tag's id.
 */
public class SearchWithinSelector implements SearchItemSelector {

    public final ActivitySearch activity;

    public SearchWithinSelector(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // A row tapped while detached or redrawn reports -1 (NO_POSITION); that tap selects nothing.
        if (position < 0) return;
        final ListItem item = activity.menuItems.get(position);
        if (!(item instanceof NoteSummary)) {
            ActivitySearch.showSearchResults(activity);
            return;
        }
        final NoteSummary noteSummary = (NoteSummary) item;
        activity.filterMode = 4;
        activity.modeNotes = activity.loadNotes(activity.filterMode, noteSummary.noteId, null);
        // For a note titled Groceries, the hint is the search_hint_within text followed by `
        // "Groceries"`.
        activity.queryHint = new StringBuilder()
                .append(activity.localizedContext().getResources().getString(R.string.search_hint_within))
                .append(" \"")
                .append(noteSummary.title)
                .append("\"").toString();
        ActivitySearch.showSearchResults(activity);
    }
}

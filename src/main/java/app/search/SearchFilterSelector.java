/*
 * Applies a note-type filter chosen from the search menu. A tapped IconItem's sortOrder becomes
 * the filter mode, the matching notes are loaded into modeNotes, and the results are shown. Any
 * other row type just shows the results with the filter unchanged.
 */
package app.search;

import com.brimemex.keepnote.search.ActivitySearch;

import app.search.typeicon.IconItem;
import d.d.a.a.ListItem;

public class SearchFilterSelector implements SearchItemSelector {

    public final ActivitySearch activity;

    public SearchFilterSelector(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // A row tapped while detached or redrawn reports -1 (NO_POSITION); that tap selects nothing.
        if (position < 0) return;
        final ListItem item = activity.menuItems.get(position);
        if (!(item instanceof IconItem)) {
            ActivitySearch.showSearchResults(activity);
            return;
        }
        final IconItem icon = (IconItem) item;
        activity.filterMode = icon.sortOrder;
        activity.modeNotes = activity.loadNotes(activity.filterMode, -1, null);
        ActivitySearch.showSearchResults(activity);
    }
}

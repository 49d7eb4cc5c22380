/*
 * Handles taps on the search screen's menu list by indexing into activity.menuItems. A ColorItem
 * refreshes filterMode and modeNotes, and every non-negative position then ends in
 * showSearchResults.
 */
package app.search;

import com.brimemex.keepnote.search.ActivitySearch;

import app.search.color.ColorItem;
import d.d.a.a.ListItem;

/**
 * Selecting a color switches to mode 5 and loads the notes with that color. Other items show
 * results with the filter unchanged.
 */
public class SearchColorSelector implements SearchItemSelector {

    public final ActivitySearch activity;

    public SearchColorSelector(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // A row tapped while detached or redrawn reports -1 (NO_POSITION); that tap selects nothing.
        if (position < 0) return;
        final ListItem item = activity.menuItems.get(position);
        if (item instanceof ColorItem) {
            final ColorItem colorItem = (ColorItem) item;
            activity.filterMode = 5;
            // loadNotes receives the new mode, -1 and the item's colorHex; its result replaces
            // modeNotes, so the results shown next come from that call.
            activity.modeNotes = activity.loadNotes(activity.filterMode, -1, colorItem.colorHex);
        }
        ActivitySearch.showSearchResults(activity);
    }
}

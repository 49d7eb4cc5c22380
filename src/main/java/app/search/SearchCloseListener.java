/*
 * Handles the search view's close event by keeping the view expanded and clearing the stored
 * query. Returning false lets SearchView also run its default close handling.
 */
package app.search;

import android.widget.SearchView;

import com.brimemex.keepnote.search.ActivitySearch;

public class SearchCloseListener implements SearchView.OnCloseListener {

    public final ActivitySearch activity;

    public SearchCloseListener(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {

        activity.searchView.setIconifiedByDefault(false);
        activity.queryText = "";
        return false;
    }
}

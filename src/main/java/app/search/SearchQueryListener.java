/*
 * Reacts to every edit of the search query. Clearing the query returns to the menu: results and
 * no-match views are hidden, the menu is shown, the filter mode goes back to 0 and the default
 * hint is restored. Any other text is stored and filtered in lowercase against allNotes in mode 0,
 * or against modeNotes in any other mode.
 */
package app.search;

import android.view.View;
import android.widget.SearchView;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.search.ActivitySearch;

public class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final ActivitySearch activity;

    public SearchQueryListener(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        if (newText.equals("")) {
            activity.queryText = "";
            activity.rcFilteredNote.setVisibility(View.GONE);
            activity.layoutNoMatch.setVisibility(View.GONE);
            activity.rcSearchMenu.setVisibility(View.VISIBLE);
            // Resetting to mode 0 means the next query searches allNotes even if a type filter was
            // chosen earlier; modeNotes keeps its old contents.
            activity.filterMode = 0;
            activity.queryHint = activity.localizedContext().getResources().getString(R.string.search_hint);
            activity.searchView.setQueryHint(activity.queryHint);
            activity.search_view_separate.setBackgroundResource(R.drawable.bg_divider_gradient);

        } else {
            activity.queryText = newText;
            activity.rcSearchMenu.setVisibility(View.GONE);

            if (activity.filterMode == 0) {
                ActivitySearch.applyQueryFilter(activity, activity.allNotes, newText.toLowerCase());
            } else {
                ActivitySearch.applyQueryFilter(activity, activity.modeNotes, newText.toLowerCase());
            }
        }

        // Returning false lets SearchView perform its default action of showing any suggestions.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing beyond what typing already did; false leaves the default submit
        // action to SearchView.
        return false;
    }
}

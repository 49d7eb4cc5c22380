/*
 * A Runnable that rebuilds the search menu rows and pushes them into the menu adapter.
 * loadSearchMenu must fill menuItems before setItems reads them, and notifyDataSetChanged then
 * redraws every row.
 */
package app.search;

import com.brimemex.keepnote.search.ActivitySearch;

public class SearchRefreshTask implements Runnable {
    public final ActivitySearch activity;

    public SearchRefreshTask(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadSearchMenu();
        activity.searchMenuAdapter.setItems(activity.menuItems);
        activity.searchMenuAdapter.notifyDataSetChanged();
    }
}

/*
 * Switches the home note list between grid and list layouts. It flips isGridView, swaps the
 * RecyclerView's layout manager and the toggle icon, and refreshes the adapter. It then posts
 * ViewModeSaver 100 ms later to persist the new state.
 */
package app.home;

import android.os.Handler;
import android.view.View;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;

public final class ViewToggleClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public ViewToggleClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
		HomeActivity activity = this.activity;
        activity.logEvent("Funtion", "Home_ToggleView");
        if (!activity.isGridView) {
            activity.logEvent("ViewMode", "List");
            // The icon shows the layout the next tap will switch to: grid mode displays the list
            // icon, and list mode displays the grid icon.
            activity.mBtnToggleView.setImageResource(R.drawable.ic_list_view);
            activity.isGridView = true;
            activity.mRcUserNotes.setLayoutManager(activity.gridLayoutManager);
            // Only the grid branch re-attaches noteAdapter; the list branch keeps whichever
            // adapter is already set.
            activity.mRcUserNotes.setAdapter(activity.noteAdapter);
        } else {
            activity.logEvent("ViewMode", "Grid");
            activity.mBtnToggleView.setImageResource(R.drawable.ic_grid_view);
            activity.isGridView = false;
            activity.mRcUserNotes.setLayoutManager(activity.linearLayoutManager);
        }
        activity.noteAdapter.notifyDataSetChanged();
        // new Handler() binds to the calling thread's looper, which is the main thread here
        // because click callbacks run on it.
        new Handler().postDelayed(new ViewModeSaver(activity), 100L);
    }
}

/*
 * Click listener holding one HomeActivity for its lifetime; every click, whatever the view, goes
 * to clearSelection.
 */
package app.home;

import android.view.View;

import com.brimemex.keepnote.HomeActivity;

/**
 * Clears the current selection, passing true to clearSelection.
 */
public final class CloseSelectionClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public CloseSelectionClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
		HomeActivity activity = this.activity;
        activity.clearSelection(true);
    }
}

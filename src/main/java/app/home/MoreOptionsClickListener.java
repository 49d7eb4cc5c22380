/*
 * Shows a popup with two note actions, archive (or cancel archive) and delete, positioned against
 * the given anchor. Each option is a ValueLabel icon-and-text pair. The list is wrapped in
 * MoreOptionsItems and rendered by MoreOptionsAdapter in a vertical RecyclerView. The vertical
 * offset combines the keyboard height with a fixed lift that grows while the ad banner is visible.
 */
package app.home;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;

import com.brimemex.utils.AppUtils;

import app.dialogs.MoreOptionsAdapter;
import app.note.model.ValueLabel;

import java.util.ArrayList;

public final class MoreOptionsClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final LinearLayout anchorView;

    public MoreOptionsClickListener(HomeActivity activity, LinearLayout anchor) {
        this.activity = activity;
        this.anchorView = anchor;
    }

    @Override
    public final void onClick(View view) {
		HomeActivity activity = this.activity;
        LinearLayout anchor = this.anchorView;
        ArrayList options = new ArrayList();
        // Both archive view modes, folder and label, get the cancel-archive text; every other mode
        // gets the plain archive text.
        String archiveLabel = activity.viewMode == HomeActivity.ViewMode.VIEW_ACHIEVE_FOLDER || activity.viewMode == HomeActivity.ViewMode.VIEW_ACHIEVE_LABEL  ? activity.getLocalizedContext().getResources().getString(R.string.note_option_cancel_archieve)  : activity.getLocalizedContext().getResources().getString(R.string.note_option_archive);

        options.add(new ValueLabel(R.drawable.ic_menu_save, archiveLabel));
        options.add(new ValueLabel(R.drawable.ic_menu_trash, activity.getLocalizedContext().getResources().getString(R.string.note_option_delete)));

        // screenDensity converts dp to pixels; for example, density 2.0 gives a 4 dp margin of 8
        // px.
        int margin = (int) (activity.screenDensity * 4.0f);
        // taller offset while the ad banner is shown
        int yOffset = AppUtils.getKeyboardHeight(activity)  + (int) (activity.screenDensity * (activity.lay_ads.getVisibility() != View.GONE ? 109.0f : 59.0f));

        MoreOptionsItems source = new MoreOptionsItems(activity, options);
        PopupWindow popup = new PopupWindow(activity);

        View content = LayoutInflater.from(activity).inflate(R.layout.popup_more_options, null);
        RecyclerView listView = (RecyclerView) content.findViewById(R.id.rc_more_options);
        LinearLayoutManager layout = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);

        // The adapter receives both the option source and the popup it is displayed in.
        MoreOptionsAdapter adapter = new MoreOptionsAdapter(source, popup);

        listView.setLayoutManager(layout);
        listView.setAdapter(adapter);

        popup.setContentView(content);
        popup.setWidth(-2);
        popup.setHeight(-2);
        // Transparent background; together with outside touches and focus enabled, the popup can
        // close on a tap outside it.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // margin and yOffset are pixel offsets applied relative to the gravity edge in the
        // anchor's window.
        popup.showAtLocation(anchor, 8388693, margin, yOffset);
    }
}

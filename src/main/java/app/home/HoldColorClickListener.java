/*
 * Click handler for the color action on held notes. It reads the current background color only
 * when exactly one note is selected. It works out the picker's offsets from the screen width, the
 * ad bar's visibility and the keyboard height. It then opens AppUtils.showColorPicker anchored to
 * the given layout, with a ColorUpdateCallback bound to HomeActivity.
 */
package app.home;

import android.view.View;
import android.widget.LinearLayout;

import com.brimemex.keepnote.HomeActivity;

import d.d.a.a.ListItem;
import com.brimemex.utils.AppUtils;
import app.note.model.NoteDetail;
import app.note.model.NoteRecord;

public final class HoldColorClickListener implements View.OnClickListener {
    public final HomeActivity homeActivity;
    public final LinearLayout layout;

    public HoldColorClickListener(HomeActivity homeActivity, LinearLayout layout) {
        this.homeActivity = homeActivity;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity homeActivity = this.homeActivity;
        LinearLayout layout = this.layout;
        homeActivity.logEvent("HoldAction", "ColorBg");
        String bgColor;
        // With zero or several selections no single color applies, so null is passed as the
        // current color.
        if (homeActivity.selectedPositions.size() == 1) {
            ListItem item = homeActivity.displayedItems.get(homeActivity.selectedPositions.get(0).intValue());
            // Any item that is not a NoteDetail is cast to NoteRecord, so a selected position must
            // hold one of these two kinds.
            bgColor = item instanceof NoteDetail ? ((NoteDetail) item).colorBg : ((NoteRecord) item).colorBg;
        } else {
            bgColor = null;
        }
        // Integer division: a screen 1080 px wide gives 270.
        int quarterWidth = homeActivity.screenWidth / 4;
        int keyboardHeight = AppUtils.getKeyboardHeight(homeActivity);
        float heightDp;
        float density;
        // The height is 109 dp while lay_ads is visible and 59 dp when it is gone (8), then scaled
        // by screenDensity. At density 2.0 this gives 218 or 118 px, plus the value from AppUtils.getKeyboardHeight.
        if (homeActivity.lay_ads.getVisibility() != View.GONE) {
            heightDp = 109.0F;
            density = homeActivity.screenDensity;
        } else {
            heightDp = 59.0F;
            density = homeActivity.screenDensity;
        }
        // The float product is truncated before the keyboard height is added; for example, 2.75 ×
        // 59 = 162.25 becomes 162.
        AppUtils.showColorPicker(homeActivity, layout, quarterWidth, (int) (density * heightDp) + keyboardHeight, bgColor, new ColorUpdateCallback(homeActivity), homeActivity.isDarkMode);
    }
}

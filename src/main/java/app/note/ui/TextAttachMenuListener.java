/*
 * Shows the attachment popup on the text note screen, using the same layout as the checklist
 * version but wiring its three entries to the text-note listeners. onClick delegates to
 * showAttachmentPopupMenu. That method inflates a new popup on each click, gives each entry a
 * listener holding the activity and this popup, and places the popup at the bottom-right corner of
 * the window.
 */
package app.note.ui;

import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import com.brimemex.utils.AppUtils;

public class TextAttachMenuListener
        implements View.OnClickListener {

    public final AddTextNoteActivity activity;

    public TextAttachMenuListener(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        showAttachmentPopupMenu(view);
    }

    private void showAttachmentPopupMenu(View v) {
        PopupWindow popup = new PopupWindow(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View popupView = inflater.inflate(R.layout.note_popup_attach_menu, null);

        popup.setContentView(popupView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The popup is placed without regard to the soft keyboard, so offsetY adds the keyboard
        // height reported by AppUtils.getKeyboardHeight.
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        LinearLayout optTakePhoto = popupView.findViewById(R.id.note_popup_take_photo_action);
        optTakePhoto.setOnClickListener(new TextTakePhotoClickListener(activity, popup));

        LinearLayout optInsert = popupView.findViewById(R.id.note_popup_insert_image_action);
        optInsert.setOnClickListener(new TextAttachmentListener(activity, popup));

        LinearLayout addToHome = popupView.findViewById(R.id.note_add_to_home);
        addToHome.setOnClickListener(new TextWidgetListener(activity, popup));

        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = metrics.density;
        int offsetX = (int) (16 * density);
        int offsetY = AppUtils.getKeyboardHeight(activity);
        float marginDp;
        // marginDp is 56 only when lay_ads is GONE; a visible or invisible lay_ads gives 109. For
        // example, at density 3.0 with keyboard height 0 and lay_ads visible, the popup sits 327px
        // above the bottom and 48px from the right edge.
        if (activity.lay_ads.getVisibility() != View.GONE)
            marginDp = 109.0F;
        else
            marginDp = 56.0F;
        popup.showAtLocation(v, Gravity.END | Gravity.BOTTOM,
                offsetX, (int) (density * marginDp + offsetY));
    }
}

/*
 * Builds and shows the attachment popup for the checklist screen when its button is clicked. A new
 * popup is inflated on each click. Each of its three entries gets a listener holding both the
 * activity and this popup, so the chosen entry can close it. The popup is anchored to the
 * bottom-right corner of the window and lifted by the keyboard height plus a bottom margin.
 */
package app.note.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

import com.brimemex.utils.AppUtils;

public final class AttachMenuOptionListener implements View.OnClickListener {
    public AttachMenuOptionListener(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AddChecklistNoteActivity host = this.activity;
        PopupWindow popup = new PopupWindow(host);
        LayoutInflater inflater = host.getLayoutInflater();
        View popupView = inflater.inflate(R.layout.note_popup_attach_menu, null);
        popup.setContentView(popupView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // INPUT_METHOD_NOT_NEEDED lets the popup be placed without regard to the soft keyboard, so
        // the vertical offset below adds the keyboard height itself.
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        LinearLayout optTakePhoto = popupView.findViewById(R.id.note_popup_take_photo_action);
        optTakePhoto.setOnClickListener(new TakePhotoOptionListener(this.activity, popup));

        LinearLayout optInsert = popupView.findViewById(R.id.note_popup_insert_image_action);
        optInsert.setOnClickListener(new AttachmentOptionListener(this.activity, popup));

        LinearLayout addToHome = popupView.findViewById(R.id.note_add_to_home);
        addToHome.setOnClickListener(new ChecklistWidgetClickListener(this.activity, popup));

        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        float density = host.getResources().getDisplayMetrics().density;
        int offsetY1 = (int) (16 * density);
        int offsetY2 = AppUtils.getKeyboardHeight(this.activity);
        // The bottom margin is 56dp only when lay_ads is GONE; a visible or invisible lay_ads
        // gives 109dp. The keyboard height in pixels is added before the cast. For example, at
        // density 2.0 with lay_ads gone and a keyboard height of 600, the offset is 112 + 600 =
        // 712px, and the horizontal offset is 32px.
        int offsetY3 = (int) (density * ((this.activity.lay_ads.getVisibility() != View.GONE) ? 109.0F : 56.0F) + offsetY2);
        popup.showAtLocation(view, Gravity.END | Gravity.BOTTOM,
                offsetY1,
                offsetY3);
    }

    public final AddChecklistNoteActivity activity;

}

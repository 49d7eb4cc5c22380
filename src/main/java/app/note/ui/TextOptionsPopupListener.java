/*
 * Opens the text note's options menu as a popup under the clicked view. It inflates the popup
 * layout, fills every label from the activity's localized resources, and chooses the archive
 * wording from archived and the lock wording and icon from the password. Each of the five rows
 * gets a listener built with the activity and this popup window. The popup takes the size of its
 * content and closes on a touch outside it.
 */
package app.note.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

/** Builds the note-options popup menu and attaches share/archive/print/delete/password listeners. */
public class TextOptionsPopupListener implements View.OnClickListener {

    public final AddTextNoteActivity activity;

    public TextOptionsPopupListener(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int action = AddTextNoteActivity.DEFAULT_CODE;

        final PopupWindow popupWindow = new PopupWindow(activity);

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.popup_note_options, null);

        RelativeLayout actionBar = activity.findViewById(R.id.addTn_layout_actionBar);
        actionBar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWindow.setContentView(popupView);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup is as wide and tall as its
        // inflated content.
        popupWindow.setWidth(-2);
        popupWindow.setHeight(-2);
        // A background drawable lets the popup handle outside touches and close on them; the
        // transparent color leaves the layout's own background visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ((TextView) popupView.findViewById(R.id.note_popup_share_title)).setText(activity.getLocalizedContext().getResources().getString(R.string.note_option_share));
        ((TextView) popupView.findViewById(R.id.note_popup_archive_title)).setText(activity.archived ? activity.getLocalizedContext().getResources().getString(R.string.note_option_cancel_archieve) : activity.getLocalizedContext().getResources().getString(R.string.note_option_archive));
        ((TextView) popupView.findViewById(R.id.note_popup_print_title)).setText(activity.getLocalizedContext().getResources().getString(R.string.note_option_print));
        ((TextView) popupView.findViewById(R.id.note_popup_delete_title)).setText(activity.getLocalizedContext().getResources().getString(R.string.note_option_delete));

        // An empty password means none is set, so the item offers Lock with the lock icon; otherwise
        // Unlock.
        boolean isUnlocked = activity.password.equals("");
        ((TextView) popupView.findViewById(R.id.note_popup_password_title)).setText(isUnlocked ? activity.getLocalizedContext().getResources().getString(R.string.note_option_lock)
                : activity.getLocalizedContext().getResources().getString(R.string.note_option_unlock));
        ((ImageView) popupView.findViewById(R.id.note_action_lock_icon)).setImageResource(isUnlocked ? R.drawable.ic_menu_lock : R.drawable.ic_menu_unlock);

        // Every row gets its own listener instance, each holding this activity and this popup
        // window.
        LinearLayout shareAction = (LinearLayout) popupView.findViewById(R.id.note_popup_share_action);
        shareAction.setOnClickListener(new ShareTextListener(activity, popupWindow));

        LinearLayout archiveAction = (LinearLayout) popupView.findViewById(R.id.note_popup_archive_action);
        archiveAction.setOnClickListener(new TextArchiveListener(activity, popupWindow));

        LinearLayout printAction = (LinearLayout) popupView.findViewById(R.id.note_popup_print_action);
        printAction.setOnClickListener(new TextPrintListener(activity, popupWindow));

        LinearLayout deleteAction = (LinearLayout) popupView.findViewById(R.id.note_popup_delete_action);
        deleteAction.setOnClickListener(new TextDeleteListener(activity, popupWindow));

        LinearLayout passwordAction = (LinearLayout) popupView.findViewById(R.id.note_popup_password_action);
        passwordAction.setOnClickListener(new PasswordListener(activity, popupWindow));

        // Focusable lets the popup take key events such as back, and with outside touch enabled a
        // tap elsewhere dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // The popup is anchored below the clicked view's bottom-left corner, using the view passed
        // to onClick rather than the action bar.
        popupWindow.showAsDropDown(view);
    }
}

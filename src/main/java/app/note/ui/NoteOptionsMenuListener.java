/*
 * Builds the options popup of the checklist note screen when its menu button is clicked. A new
 * popup is inflated on each click. Its titles come from the activity's localized context, and two
 * of them depend on note state: archived or not, and password set or not. Each of the five entries
 * gets a listener holding the activity and this popup, so the chosen action can close it. The
 * popup then opens as a drop-down below the clicked view.
 */
package app.note.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

public class NoteOptionsMenuListener implements View.OnClickListener {
    public final AddChecklistNoteActivity activity;

    public NoteOptionsMenuListener(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AddChecklistNoteActivity host = this.activity;
        PopupWindow popup = new PopupWindow(host);
        LayoutInflater inflater = host.getLayoutInflater();
        View popupView = inflater.inflate(R.layout.popup_note_options, null);
        RelativeLayout actionBar = host.findViewById(R.id.addCln_layout_actionBar);
        actionBar.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED));
        popup.setContentView(popupView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView shareTitle = popupView.findViewById(R.id.note_popup_share_title);
        // Titles are read through getLocalizedContext rather than the popup's own resources, so
        // they follow the language of that context.
        shareTitle.setText(this.activity.getLocalizedContext().getResources().getString(R.string.note_option_share));
        TextView archiveTitle = popupView.findViewById(R.id.note_popup_archive_title);
        // When isAchieved is true the note is archived, so this entry offers to cancel the archive
        // instead of archiving.
        archiveTitle.setText(this.activity.isAchieved ? this.activity.getLocalizedContext().getResources().getString(R.string.note_option_cancel_archieve) : this.activity.getLocalizedContext().getResources().getString(R.string.note_option_archive));
        TextView printTitle = popupView.findViewById(R.id.note_popup_print_title);
        printTitle.setText(this.activity.getLocalizedContext().getResources().getString(R.string.note_option_print));
        TextView deleteTitle = popupView.findViewById(R.id.note_popup_delete_title);
        deleteTitle.setText(this.activity.getLocalizedContext().getResources().getString(R.string.note_option_delete));
        TextView passwordTitle = popupView.findViewById(R.id.note_popup_password_title);
        // An empty password means the note is unlocked, so the entry offers to lock and shows the
        // lock icon. Any other value offers to unlock with the unlock icon.
        boolean isNew = this.activity.password.equals("");
        passwordTitle.setText(isNew ? this.activity.getLocalizedContext().getResources().getString(R.string.note_option_lock) : this.activity.getLocalizedContext().getResources().getString(R.string.note_option_unlock));
        ImageView pwIcon = popupView.findViewById(R.id.note_action_lock_icon);
        pwIcon.setImageResource(isNew ? R.drawable.ic_menu_lock : R.drawable.ic_menu_unlock);

        LinearLayout optShare = popupView.findViewById(R.id.note_popup_share_action);
        optShare.setOnClickListener(new ShareChecklistListener(this.activity, popup));
        LinearLayout optArchive = popupView.findViewById(R.id.note_popup_archive_action);
        optArchive.setOnClickListener(new ArchiveOptionListener(this.activity, popup));
        LinearLayout optPrint = popupView.findViewById(R.id.note_popup_print_action);
        optPrint.setOnClickListener(new PrintOptionListener(this.activity, popup));
        LinearLayout optDelete = popupView.findViewById(R.id.note_popup_delete_action);
        optDelete.setOnClickListener(new DeleteOptionListener(this.activity, popup));
        LinearLayout optChangePassword = popupView.findViewById(R.id.note_popup_password_action);
        optChangePassword.setOnClickListener(new ChecklistPasswordClickListener(this.activity, popup));

        // Being outside-touchable with a background drawable makes a tap elsewhere dismiss the
        // popup. Being focusable lets it take key events such as back.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        // showAsDropDown places the popup's top-left at the bottom-left of the clicked view, with
        // no offset.
        popup.showAsDropDown(view);
    }
}

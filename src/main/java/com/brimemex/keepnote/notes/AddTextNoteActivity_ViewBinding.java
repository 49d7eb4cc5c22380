/*
 * Binds the add-text-note screen's views to the activity's fields by resource id, using
 * Butterknife's required lookups, which throw when a view is missing or has the wrong type. The
 * constructor also wires the color button to open a color picker placed above the keyboard and the
 * bottom bar, and it reads the banner ad id from string resources. unbind detaches only that color
 * button's listener; the other fields set on the target stay in place.
 */
package com.brimemex.keepnote.notes;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimemex.keepnote.R;

import com.brimemex.utils.AppUtils;
import app.note.ui.ColorPickerCallback;

public class AddTextNoteActivity_ViewBinding implements Unbinder {
    public View colorDialogButton;

    public AddTextNoteActivity_ViewBinding(AddTextNoteActivity target, View source) {
        target.btnPinNote = Utils.findRequiredViewAsType(source, R.id.addTn_btn_pin, "field 'btnPinNote'", ImageButton.class);
        target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.addTn_btn_back, "field 'mBtnBack'", ImageButton.class);
        target.mBtnUndo = Utils.findRequiredViewAsType(source, R.id.addTn_btn_undo, "field 'mBtnUndo'", ImageButton.class);
        target.mBtnRedo = Utils.findRequiredViewAsType(source, R.id.addTn_btn_redo, "field 'mBtnRedo'", ImageButton.class);
        target.mBtnAttachMore = Utils.findRequiredViewAsType(source, R.id.addTn_btn_attach_more, "field 'mBtnAttachMore'", ImageButton.class);
        target.mBtnNoteOption = Utils.findRequiredViewAsType(source, R.id.addTn_btn_top_actionbar_menu, "field 'mBtnNoteOption'", ImageButton.class);
        target.mBtnReminder = Utils.findRequiredViewAsType(source, R.id.addTn_btn_notification, "field 'mBtnReminder'", ImageButton.class);
        target.imgNoteGuide = Utils.findRequiredViewAsType(source, R.id.note_guide_image, "field 'imgNoteGuide'", ImageView.class);
        LinearLayout layBottom = Utils.findRequiredViewAsType(source, R.id.lay_bottom, "field 'lay_bottom'", LinearLayout.class);
        target.m_TvReminderTime = Utils.findRequiredViewAsType(source, R.id.addTn_tv_reminder_time, "field 'm_TvReminderTime'", TextView.class);
        target.lay_ads = Utils.findRequiredViewAsType(source, R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);
        // Kept in a field rather than a local so that unbind can later clear its listener.
        colorDialogButton = Utils.findRequiredView(source, R.id.addTn_layout_btn_show_color_dialog, "method 'onClick'");
        // Butterknife's debouncing listener drops taps that arrive while an earlier tap is still
        // pending, so a quick double tap opens one picker.
        colorDialogButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                float density = target.getResources().getDisplayMetrics().density;
                View dialogView = LayoutInflater.from(target).inflate(R.layout.activity_add_text_note, null);
                // Converts 16dp to pixels; at density 2.0 this is 32 px.
                int leftMargin = (int) (density * 16.0f);
                int keyboardHeight = AppUtils.getKeyboardHeight(target);
                // Space left below the picker is 109dp while the ad row is VISIBLE or INVISIBLE,
                // and 56dp only when it is GONE. At density 2.0 with a 600 px keyboard, 218 + 600
                // gives bottom = 818.
                float toolbarHeight = target.lay_ads.getVisibility() != View.GONE ?
                        density * 109.0f : density * 56.0f;
                int bottom = (int) (toolbarHeight + keyboardHeight);
                // Hands over the note's current background color and dark mode flag so the picker
                // opens on the current state.
                AppUtils.showColorPicker(target, dialogView, leftMargin, bottom, target.bgColor, new ColorPickerCallback(target), target.darkMode);
            }
        });
        Context context = source.getContext();
        Resources res = context.getResources();
        target.id_admob_bannerMediation = res.getString(R.string.id_admob_banner);
    }

    @Override
    public void unbind() {
        colorDialogButton.setOnClickListener(null);
        colorDialogButton = null;
    }
}

/*
 * Binds AddChecklistNoteActivity's buttons, labels, recycler view and ad container from the
 * layout. It also installs the click handler that opens the colour picker above the keyboard and
 * the bottom bar. Every lookup goes through findRequiredView, so each id listed here must exist in
 * the activity's layout. The banner ad unit id is read from string resources and stored on the
 * activity at bind time.
 */
package com.brimemex.keepnote.notes;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimemex.keepnote.R;

import com.brimemex.utils.AppUtils;
import app.note.ui.ChecklistColorListener;

public class AddChecklistNoteActivity_ViewBinding implements Unbinder
{
    public View colorDialogButtonView;

    public AddChecklistNoteActivity_ViewBinding(final AddChecklistNoteActivity bind, View view)
    {
        bind.btnBack = Utils.findRequiredViewAsType(view, R.id.addCln_btn_back, "field 'btnBack'", ImageButton.class);
        bind.btnPinNote = Utils.findRequiredViewAsType(view, R.id.addCln_btn_pin, "field 'btnPinNote'", ImageButton.class);
        bind.mBtnUndo = Utils.findRequiredViewAsType(view, R.id.addCln_btn_undo, "field 'mBtnUndo'", ImageButton.class);
        bind.mBtnRedo = Utils.findRequiredViewAsType(view, R.id.addCln_btn_redo, "field 'mBtnRedo'", ImageButton.class);
        bind.mBtnAttachMore = Utils.findRequiredViewAsType(view, R.id.addCln_btn_attach_more, "field 'mBtnAttachMore'", ImageButton.class);
        bind.mBtnNoteOption = Utils.findRequiredViewAsType(view, R.id.addCln_btn_top_actionbar_menu, "field 'mBtnNoteOption'", ImageButton.class);
        bind.mBtnReminder = Utils.findRequiredViewAsType(view, R.id.addCln_btn_notification, "field 'mBtnReminder'", ImageButton.class);
        bind.imgChecklistGuide = Utils.findRequiredViewAsType(view, R.id.checklist_guide_image, "field 'imgChecklistGuide'", ImageView.class);
        // The result is not stored; this lookup only requires that lay_bottom exists in the
        // layout.
        Utils.findRequiredViewAsType(view, R.id.lay_bottom, "field 'lay_bottom'", LinearLayout.class);
        bind.m_TvReminderTime = Utils.findRequiredViewAsType(view, R.id.addCln_tv_reminder_time, "field 'm_TvReminderTime'", TextView.class);
        bind.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.addCln_renderer_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        bind.lay_ads = Utils.findRequiredViewAsType(view, R.id.lay_ads, "field 'lay_ads'", LinearLayout.class);
        (colorDialogButtonView = Utils.findRequiredView(view, R.id.addCln_layout_btn_show_color_dialog, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                // Sizes are given in dp and converted with the screen density f.
                AddChecklistNoteActivity addChecklistNoteActivity = bind;
                float f = addChecklistNoteActivity.getResources().getDisplayMetrics().density;
                // A fresh copy of the checklist layout is inflated with no parent and passed to
                // the colour picker as its view.
                View currentView = LayoutInflater.from(addChecklistNoteActivity).inflate(R.layout.activity_add_checklist, null);
                // The bottom margin is the keyboard height plus 109dp when the ad container is not
                // GONE, or 56dp when it is. At density 2.0 with the keyboard hidden (height 0),
                // that gives 218px with ads and 112px without.
                int marginBottom = (int) ((AppUtils.getKeyboardHeight(addChecklistNoteActivity)) + (bind.lay_ads.getVisibility() != View.GONE ? f * 109.0f : f * 56.0f));
                // The horizontal margin is 16dp, which is 32px at density 2.0. The picker starts
                // from the activity's current selectedColor, and ChecklistColorListener receives
                // the colour the user picks.
                AppUtils.showColorPicker(bind, currentView, (int) (16.0f * f), marginBottom,
                        bind.selectedColor, new ChecklistColorListener(bind), bind.isDarkMode);
            }
        });
        // Reads the banner ad unit id at bind time, so it is available before any banner is
        // requested.
        bind.id_admob_bannerMediation = view.getContext().getResources().getString(R.string.id_admob_banner);
    }

    @Override
    public void unbind() {}
}

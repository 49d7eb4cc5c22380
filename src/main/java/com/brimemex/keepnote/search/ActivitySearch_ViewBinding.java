/*
 * Binds an ActivitySearch to its inflated layout: the no-match layout, the two lists and the
 * separator view are looked up by id and stored on the target, and the back button gets a
 * debounced click listener that calls the target's onBackPressed. The source must already hold
 * these views, because each lookup is a required one. unbind does nothing, so the target keeps its
 * view references.
 */
package com.brimemex.keepnote.search;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimemex.keepnote.R;

public class ActivitySearch_ViewBinding implements Unbinder {
  public View backButton;

  public ActivitySearch_ViewBinding(final ActivitySearch target, View source) {
    target.layoutNoMatch = Utils.findRequiredViewAsType(source, R.id.search_layout_no_note_match, "field 'layoutNoMatch'", LinearLayout.class);
    target.rcSearchMenu = Utils.findRequiredViewAsType(source, R.id.rc_search_note, "field 'rcSearchMenu'", RecyclerView.class);
    target.rcFilteredNote = Utils.findRequiredViewAsType(source, R.id.rc_filtered_note, "field 'rcFilteredNote'", RecyclerView.class);
    target.search_view_separate = Utils.findRequiredView(source, R.id.search_view_separate, "field 'search_view_separate'");
    // The description text only names this lookup in the error raised when the view is missing.
    backButton = Utils.findRequiredView(source, R.id.btn_back_search, "method 'onClick'");
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  /**
   * Nothing is cleared here, so the target fields and the back button listener stay set after
   * unbinding.
   */
  @Override
  public void unbind() {}
}

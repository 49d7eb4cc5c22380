/*
 * Binds EditTagActivity's tag list to its view and sends back-button clicks to onBackPressed
 * through a debounced listener, so repeated taps within a moment trigger one close; unbind removes
 * that listener.
 */
package com.brimemex.keepnote.tag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimemex.keepnote.R;

public class EditTagActivity_ViewBinding implements Unbinder {
  public View backButton;

  public EditTagActivity_ViewBinding(final EditTagActivity target, View source) {
    target.mRcListEditableTag = Utils.findRequiredViewAsType(source, R.id.rc_list_editable_tags, "field 'mRcListEditableTag'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_edit_tag_back, "method 'onClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    backButton.setOnClickListener(null);
    // Dropping the reference stops this binding from holding the button view after unbinding.
    backButton = null;
  }
}

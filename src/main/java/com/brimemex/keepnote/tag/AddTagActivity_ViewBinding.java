/*
 * Binds AddTagActivity's list and input fields to their views and routes the back button to its
 * onBackPressed, so the button follows the same ad-or-close path as the system back key.
 */
package com.brimemex.keepnote.tag;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimemex.keepnote.R;

public class AddTagActivity_ViewBinding implements Unbinder {
  public View backButton;

  public AddTagActivity_ViewBinding(final AddTagActivity target, View source) {
    target.mRcListTag = Utils.findRequiredViewAsType(source, R.id.rc_list_tags, "field 'mRcListTag'", RecyclerView.class);
    target.mEdAddNewTag = Utils.findRequiredViewAsType(source, R.id.ed_add_new_tag, "field 'mEdAddNewTag'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_tag_back, "method 'onClick'");
    backButton = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one quick double press starts only one
    // close.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind detaches only the back listener; the target's bound fields are left set.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}

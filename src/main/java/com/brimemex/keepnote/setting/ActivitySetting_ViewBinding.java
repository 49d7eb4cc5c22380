/*
 * Binds an ActivitySetting to its layout: the language and font labels are looked up by id and
 * stored on the target, and the back button's debounced click calls onBackPressed. That path sends
 * the changed-settings result to home. unbind is empty, so nothing is released.
 */
package com.brimemex.keepnote.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimemex.keepnote.R;

public class ActivitySetting_ViewBinding implements Unbinder {
  public View backButton;

  public ActivitySetting_ViewBinding(final ActivitySetting target, View source) {
    target.tvLanguageSelected = Utils.findRequiredViewAsType(source, R.id.tv_language_selected, "field 'tvLanguageSelected'", TextView.class);
    target.tvCurrentFontSize = Utils.findRequiredViewAsType(source, R.id.tv_current_font_size, "field 'tvCurrentFontSize'", TextView.class);
    // The description text only appears in the error raised when the view is missing.
    backButton = Utils.findRequiredView(source, R.id.btn_setting_back, "method 'onClick'");
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {}
}

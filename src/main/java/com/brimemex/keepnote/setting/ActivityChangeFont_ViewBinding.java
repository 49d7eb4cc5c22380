/*
 * Binds an ActivityChangeFont to its inflated layout: the three preview text views and the two
 * font buttons are looked up by id and stored on the target, and the back button's debounced click
 * calls the target's onBackPressed, which returns the font result. Because unbind is empty,
 * references and the listener stay in place.
 */
package com.brimemex.keepnote.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimemex.keepnote.R;

public class ActivityChangeFont_ViewBinding implements Unbinder {
  public View backButton;

  public ActivityChangeFont_ViewBinding(final ActivityChangeFont target, View source) {
    target.tvPreviewTitle = Utils.findRequiredViewAsType(source, R.id.font_tv_preview_title, "field 'tvPreviewTitle'", TextView.class);
    target.tvPreviewContent = Utils.findRequiredViewAsType(source, R.id.font_tv_preview_content, "field 'tvPreviewContent'", TextView.class);
    target.tvPreviewConclude = Utils.findRequiredViewAsType(source, R.id.font_tv_preview_conclude, "field 'tvPreviewConclude'", TextView.class);
    target.mBtnFontRoboto = Utils.findRequiredViewAsType(source, R.id.font_type_roboto, "field 'mBtnFontRoboto'", TextView.class);
    target.mBtnFontSourceSansPro = Utils.findRequiredViewAsType(source, R.id.font_type_source_sans_pro, "field 'mBtnFontSourceSansPro'", TextView.class);
    // Routing back through onBackPressed means the button returns the same size and id result as
    // the system back key.
    backButton = Utils.findRequiredView(source, R.id.font_btn_back, "method 'onClick'");
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  /**
   * No field is cleared and no listener is removed on unbind.
   */
  @Override
  public void unbind() {}
}

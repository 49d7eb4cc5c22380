/*
 * Binds HouseAdsActivity's ad grid by id and makes the back button call the activity's
 * onBackPressed. The click goes through a debounced listener, which ignores repeated taps that
 * arrive before the first is handled.
 */
package com.brimemex.keepnote;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HouseAdsActivity_ViewBinding implements Unbinder {
  public View viewBack;

  public HouseAdsActivity_ViewBinding(HouseAdsActivity target, View source) {
    target.rev_ads_custom = Utils.findRequiredViewAsType(source, R.id.rev_ads_custom,
        "field 'rev_ads_custom'", RecyclerView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.btn_setting_back, "method 'OnClickBack'");
    viewBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickView) {
          target.onBackPressed();
        }
      });
  }

  @Override public void unbind() {}
}

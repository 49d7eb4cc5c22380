/*
 * Binds ShowImageDetailActivity's views: it fills mTvNotifyNoImage from the layout and makes the
 * back button call the activity's onBackPressed. Tapping that button therefore sets the same
 * result as the system back key.
 */
package com.brimemex.keepnote.imagedetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimemex.keepnote.R;

public class ShowImageDetailActivity_ViewBinding implements Unbinder {
    public View backButtonView;

    public ShowImageDetailActivity_ViewBinding(final ShowImageDetailActivity target, View source) {
        target.mTvNotifyNoImage = Utils.findRequiredViewAsType(source, R.id.showImg_no_image_title, "field 'mTvNotifyNoImage'", TextView.class);
        (backButtonView = Utils.findRequiredView(source, R.id.showImg_btn_back, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPressed();
            }
        });
    }

    /**
     * Nothing is released here, so the bound field and the back button's listener stay in place.
     */
    @Override
    public void unbind() {}
}

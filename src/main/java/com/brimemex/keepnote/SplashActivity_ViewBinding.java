/*
 * Fills SplashActivity's two ad-link string arrays from the resources of the given view's context;
 * unbind does nothing because no views or listeners are bound.
 */
package com.brimemex.keepnote;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

public class SplashActivity_ViewBinding implements Unbinder {

    @Deprecated
    public SplashActivity_ViewBinding(SplashActivity activity, View view) {
        Context context = view.getContext();
        Resources res = context.getResources();
        activity.link_URL_List = res.getStringArray(R.array.arr_link_old_custom_ads_fragmore);
        activity.arr_link_exit_custom_ads = res.getStringArray(R.array.arr_link_exit_en_custom_ads);
    }

    @Override
    public void unbind() {
    }
}

/*
 * Wires a HomeActivity to its inflated layout. Each view the activity needs is looked up by id
 * under the source view, cast to its expected type and stored straight into the activity's fields,
 * so those fields must not be private and are usable only after this constructor returns. Two
 * buttons get click handlers that log an event and then open either the house-ads screen or the
 * search screen. A set of localized strings is copied from resources into activity fields.
 */
package com.brimemex.keepnote;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimemex.keepnote.search.ActivitySearch;

public class HomeActivity_ViewBinding implements Unbinder {
  public View viewHouseAds;
  public View viewSearch;

  /**
   * Every lookup here is required: if an id is absent from the layout, or the view has another
   * class, the lookup fails and its error names the quoted field or method. The layout and the
   * activity must therefore change together.
   */
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    target.mRcUserNotes = Utils.findRequiredViewAsType(source, R.id.db_list_user_note,
        "field 'mRcUserNotes'", RecyclerView.class);
    target.mBtnToggleView = Utils.findRequiredViewAsType(source, R.id.db_btn_toggle_view_mode, "field 'mBtnToggleView'",
        ImageButton.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout,
      "field 'drawerLayout'", DrawerLayout.class);
    target.revMenuItems = Utils.findRequiredViewAsType(source, R.id.nav_recyclerView,
      "field 'revMenuItems'", RecyclerView.class);
    target.btnToggleMenu = Utils.findRequiredViewAsType(source, R.id.db_btn_menu_toggle,
      "field 'btnToggleMenu'", ImageButton.class);
    target.mBtnShowTopDialog = Utils.findRequiredViewAsType(source, R.id.btn_home_show_top_dialog, "field 'mBtnShowTopDialog'", LinearLayout.class);
    target.imgHomeGuide = Utils.findRequiredViewAsType(source, R.id.home_guide_image,
      "field 'imgHomeGuide'", ImageView.class);
    target.layoutHelp = Utils.findRequiredViewAsType(source, R.id.layout_help,
      "field 'layoutHelp'", RelativeLayout.class);
    target.mTvTopMenuTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_menu_item, "field 'mTvTopMenuTitle'", TextView.class);
    target.mTvAchieveTitle = Utils.findRequiredViewAsType(source, R.id.tv_achieve_note_title, "field 'mTvAchieveTitle'", TextView.class);

    // Taken as a plain View with no cast, so any widget type may carry this id.
    target.backgroundDimmer = Utils.findRequiredView(source, R.id.background_dimmer, "field 'backgroundDimmer'");

    target.lay_exitapp = Utils.findRequiredViewAsType(source, R.id.lay_exitapp,
        "field 'lay_exitapp'", RelativeLayout.class);
    target.lay_exit_houseads = Utils.findRequiredViewAsType(source, R.id.lay_exit_houseads,
        "field 'lay_exit_houseads'", LinearLayout.class);
    target.fl_adplaceholder = Utils.findRequiredViewAsType(source, R.id.fl_adplaceholder,
        "field 'fl_adplaceholder'", FrameLayout.class);
    target.lay_loadingads = Utils.findRequiredViewAsType(source, R.id.lay_loadingads,
        "field 'lay_loadingads'", RelativeLayout.class);
    target.lay_ads = Utils.findRequiredViewAsType(source, R.id.lay_ads,
        "field 'lay_ads'", LinearLayout.class);
    target.m_layout_actionMode = Utils.findRequiredViewAsType(source, R.id.home_layout_actionMode,
        "field 'm_layout_actionMode'", LinearLayout.class);
    target.m_tv_numSelectedNote = Utils.findRequiredViewAsType(source, R.id.home_tv_num_selected_note,
        "field 'm_tv_numSelectedNote'", TextView.class);

    View view;
    // The button is kept in a field so the binding holds the view it attached a listener to; the
    // same local variable is then reused for the search button.
    view = Utils.findRequiredView(source, R.id.db_btn_houseads, "method 'OnclickOpenHouseAds'");
    viewHouseAds = view;
      // The debouncing listener drops further clicks that arrive before the first one has been
      // handled, so a fast double tap opens one screen rather than two.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickView) {
          target.logEvent("Funtion", "Home_HouseAds");
          target.startActivity(new Intent(target, HouseAdsActivity.class));
        }
      });

    view = Utils.findRequiredView(source, R.id.db_btn_search, "method 'onClick'");
    viewSearch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickView) {
          target.logEvent("Funtion", "Search_Home");
          // Each extra copies the activity's field at click time, not at bind time, so changes
          // made to these fields after binding still reach the search screen.
          Intent intent = new Intent(target, ActivitySearch.class);
          intent.putExtra("EXTRA_SEARCH_FLAG_SHOW_TITLE", target.onlyShowTitle);
          intent.putExtra("EXTRA_SEARCH_FLAG_DENSITY", target.screenDensity);
          intent.putExtra("EXTRA_SEARCH_FLAG_SCREEN_WIDTH", target.screenWidth);
          intent.putExtra("EXTRA_SEARCH_FLAG_MAX_ROW_NOTE", target.maxRowNote);
          intent.putExtra("EXTRA_SEARCH_FLAG_MAX_ROW_LIST", target.maxRowList);
          intent.putExtra("EXTRA_SEARCH_FLAG_VIEW_MODE", target.isGridView);
          // Started for a result with request code 911, so the reply comes back to the activity's
          // result callback tagged with that code, and a handler there must match the same number.
          target.startActivityForResult(intent, 911);
        }
      });

    // Strings come from the source view's context, so they follow whatever locale that context was
    // built with.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.namedb_house_ads_exit = res.getString(R.string.namedb_house_ads_exit);
        target.id_admob_bannerMediation = res.getString(R.string.id_admob_banner);

    target.app_name = res.getString(R.string.app_name);
    target.key_check_boxrate = res.getString(R.string.key_check_boxrate);
    target.boxrate_title = res.getString(R.string.boxrate_title);
    target.boxrate_btn_dekhikhac = res.getString(R.string.boxrate_btn_dekhikhac);
    target.boxrate_btn_rate5star = res.getString(R.string.boxrate_btn_rate5star);
    target.boxrate_thank = res.getString(R.string.boxrate_thank);
    target.boxrate_next_thank = res.getString(R.string.boxrate_next_thank);

  }

  @Override public void unbind() {}
}

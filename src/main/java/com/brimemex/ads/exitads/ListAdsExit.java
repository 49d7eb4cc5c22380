/*
 * Holds one exit-ads entry as loaded data: package id, all_vi_en, store link, and a Vietnamese and
 * an English icon URL with matching install text.
 */
package com.brimemex.ads.exitads;

/**
 * Class này tạo ra và lưu dữ liệu về ứng dụng cần đẩy cho quảng cáo exit ads
 * */
public class ListAdsExit
{
    public String packId;
    public int all_vi_en;
    public String link_store;
    public String url_icon_vi;
    public String text_install_vi;
    public String url_icon_en;
    public String text_install_en;
}

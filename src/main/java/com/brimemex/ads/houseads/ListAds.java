/*
 * One icon-style house ad entry: name, store link, id_vn, package id and icon URL.
 */
package com.brimemex.ads.houseads;

/**
 * Class này tạo ra và lưu dữ liệu về ứng dụng cần đẩy dạng icon
 */
public class ListAds
{
    public String name;
    public String link;
    public int id_vn; // apply for Vietnamese
    public String packId;
    public String url_icon;
}

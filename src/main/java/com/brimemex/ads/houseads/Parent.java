/*
 * Root of the house-ads data: product name and URL, version_BoiTongHop with its link, update and
 * app info strings, plus the icon and banner ad arrays.
 */
package com.brimemex.ads.houseads;

public class Parent
{
    public String name; // Tên của Sản phẩm quảng cáo
    public String url;
    public int version_BoiTongHop; // Cập nhật boi tổng hợp
    public String link_boi;
    public String info_update;
    public String info; //Thông tin về ứng dụng, dạng String
    public ListAds[] listAds; //data lưu dạng mảng
    public ListBanner[] list_Banner; //data lưu dạng mảng của Banner
}

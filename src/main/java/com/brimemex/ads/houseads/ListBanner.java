/*
 * One banner house ad with priority, id_vn, version, store link and image URLs for two screen
 * sizes.
 */
package com.brimemex.ads.houseads;

public class ListBanner {
    public int priority; //Độ ưu tiên cho banner
    public int id_vn; // apply for Vietnamese
    public String packId;
    public String name;
    public String link_store;
    public String url_480x800; // url ảnh có độ phân giải 480x800
    public int version;
    public String url_720x1200; // url ảnh có độ phân giải 720x1200
}

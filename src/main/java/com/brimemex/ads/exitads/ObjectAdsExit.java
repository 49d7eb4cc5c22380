/*
 * Holds one exit-ads item ready for display, with package id, store link, install text, all_en_vi
 * and the icon image as raw bytes, all set through plain setters.
 */
package com.brimemex.ads.exitads;

/**
 *
 * Class này tạo ra và lưu dữ liệu về ứng dụng được hiển thị dưới dạng ảnh, phục vụ mục đích cho Exit Ads
 *
 */

public class ObjectAdsExit
{
    private String packId;
    private String link;
    /**
     * The array is stored and returned by reference with no copy, so a change made through
     * getData_image or through the array passed to setData_image is seen by every holder of this
     * object.
     */
    private byte[] data_image;
    private String text_intall;
    private int all_en_vi;

    public void setAll_en_vi(int all_en_vi) {
        this.all_en_vi = all_en_vi;
    }

    public int getAll_en_vi() {
        return all_en_vi;
    }

    public void setText_intall(String text_intall) {
        this.text_intall = text_intall;
    }

    public String getText_intall() {
        return text_intall;
    }

    public byte[] getData_image() {
        return data_image;
    }

    public String getLink() {
        return link;
    }

    public String getPackId() {
        return packId;
    }

    public void setData_image(byte[] data_image) {

        this.data_image = data_image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }
}

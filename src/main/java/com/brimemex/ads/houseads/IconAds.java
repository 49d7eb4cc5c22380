/*
 * Holds one house-ad icon for display, with title, store link, package name and image bytes, all
 * still changeable after construction.
 */
package com.brimemex.ads.houseads;

public class IconAds {
    private String title;
    private String link;
    private byte [] source_image_byte;
    private String packageName;

    /**
     * Arguments come as title, image bytes, link, package name, which is not the field order. Link
     * and packageName are both Strings, so swapping them still compiles. The image array is kept
     * by reference.
     */
    public IconAds(String title, byte[] source_image_byte, String link, String packageName) {
        this.title = title;
        this.link = link;
        this.source_image_byte = source_image_byte;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public byte[] getSource_image_byte() {
        return source_image_byte;
    }

    public String getLink() {
        return link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSource_image_byte(byte[] source_image_byte) {
        this.source_image_byte = source_image_byte;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

/*
 * Root of the exit-ads data: an info string plus the array of entries.
 */
package com.brimemex.ads.exitads;

public class ParentExit
{
    public ListAdsExit [] listAds; //data lưu dạng mảng
    public String info; //Thông tin về ứng dụng, dạng String
}

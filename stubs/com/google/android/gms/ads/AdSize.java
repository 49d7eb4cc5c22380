// Stand-in for the Google Mobile Ads AdSize: the banner size constant the app hands to its banner, which shows nothing.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}

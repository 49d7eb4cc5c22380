package app.ads;

import d.e.d.o.k;

/**
 * Holds the shared config and settings. Nothing here sets them, and instance starts null.
 */
public class AdsState {
    public static AdsState instance;
    public d.e.d.o.f config;
    public k settings;
}

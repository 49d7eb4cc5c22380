/*
 * Holds one Firebase Remote Config handle and its settings, with a static field for a shared
 * instance.
 */
package app.ads;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class AdsState {
    public static AdsState instance;
    public FirebaseRemoteConfig remoteConfig;
    public FirebaseRemoteConfigSettings configSettings;
}

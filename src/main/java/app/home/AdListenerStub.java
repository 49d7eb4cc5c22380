/*
 * Empty video lifecycle callback that ignores the activity it receives and does nothing when a
 * video ends.
 */
package app.home;

import com.brimemex.keepnote.HomeActivity;

import com.google.android.gms.ads.VideoController;

public class AdListenerStub extends VideoController.VideoLifecycleCallbacks {
    public AdListenerStub(HomeActivity act) {
    }

    @Override
    public void onVideoEnd() {
    }
}

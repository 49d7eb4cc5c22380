package app.home;

import com.brimemex.keepnote.HomeActivity;

import d.e.b.b.a.q.a_2;

/**
 * Ad callback whose only override does nothing. The activity is not kept.
 */
public class AdListenerStub extends a_2 {
    public AdListenerStub(HomeActivity act) {
    }

    @Override
    public void a() {
    }
}

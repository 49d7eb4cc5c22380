package app.home.nav;

import com.brimemex.keepnote.HomeActivity;

// Gives HomeActivity a handle on the navigation header.
public final class VipHeaderCallback implements HomeActivity.DialogCallback {
    public final NavMenuAdapter.HeaderHolder headerHolder;

    /**
     * Keeps the given header holder so HomeActivity can reach it later.
     */
    public VipHeaderCallback(NavMenuAdapter.HeaderHolder headerHolder) {
        this.headerHolder = headerHolder;
    }
}

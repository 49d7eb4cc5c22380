/*
 * Pairs the home activity with the option list built for the more-options popup;
 * MoreOptionsClickListener passes it to MoreOptionsAdapter as the MoreOptionsSource.
 */
package app.home;

import com.brimemex.keepnote.HomeActivity;

import java.util.List;

import app.dialogs.MoreOptionsSource;

public class MoreOptionsItems implements MoreOptionsSource {
    public final HomeActivity activity;
    public final List items;

    public MoreOptionsItems(HomeActivity act, List list) {
        this.activity = act;
        this.items = list;
    }
}

package app.ui.footer;

import d.d.a.a.g;

/**
 * Footer row model. AddFooterAdapter binds its text as given.
 */
public class AddFooterItem implements g {
    public String text;

    public AddFooterItem(String text) {
        this.text = text;
    }
}

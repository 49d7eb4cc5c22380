/*
 * List entry carrying the label text for the add-footer row.
 */
package app.ui.footer;

import d.d.a.a.ListItem;

public class AddFooterItem implements ListItem {
    public String text;

    public AddFooterItem(String text) {
        this.text = text;
    }
}

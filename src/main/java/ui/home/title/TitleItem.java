/*
 * A header row item whose text is empty by default, which TitleBinder hides.
 */
package ui.home.title;

import d.d.a.a.ListItem;

public class TitleItem implements ListItem {
    public String text = "";
    public int position = 0;

    public TitleItem(String text) {
        this.text = text;
    }

    public TitleItem() {
    }
}

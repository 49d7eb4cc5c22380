/*
 * Data for one colour row: the hex colour, the count shown on its button and a level that styles
 * light mode.
 */
package app.search.color;

import d.d.a.a.ListItem;

public class ColorItem implements ListItem {
    public String colorHex;
    public int count = 0, level;

    public ColorItem(String c, int count, int l) {
        colorHex = c;
        this.count = count;
        level = l;
    }
}

/*
 * Data for one icon row: drawable id, name and note count to show, plus a sortOrder that binding
 * ignores.
 */
package app.search.typeicon;

import d.d.a.a.ListItem;

public class IconItem implements ListItem {
    public int iconRes, sortOrder;
    public String name;
    public int noteCount;

    public IconItem(int i, String n, int cnt, int sort){
        iconRes = i;
        name = n;
        noteCount = cnt;
        sortOrder = sort;
    }
}

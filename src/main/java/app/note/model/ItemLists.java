package app.note.model;

import java.util.List;

/**
 * Holds two item lists and a selected index.
 */
public class ItemLists {
    public List<d.d.a.a.ListItem> activeItems;
    public List<d.d.a.a.ListItem> doneItems;
    public int selectedIndex = 0;

    /**
     * Both lists are kept by reference, not copied; selectedIndex starts at 0.
     */
    public ItemLists(List<d.d.a.a.ListItem> activeItems, List<d.d.a.a.ListItem> doneItems) {
        this.activeItems = activeItems;
        this.doneItems = doneItems;
    }
}

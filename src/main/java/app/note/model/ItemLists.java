package app.note.model;

import java.util.List;

/**
 * Holds the unpinned and the pinned notes of one kind, and a selected index.
 */
public class ItemLists {
    public List<d.d.a.a.ListItem> unpinnedItems;
    public List<d.d.a.a.ListItem> pinnedItems;
    public int selectedIndex = 0;

    /**
     * Both lists are kept by reference, not copied; selectedIndex starts at 0.
     */
    public ItemLists(List<d.d.a.a.ListItem> unpinnedItems, List<d.d.a.a.ListItem> pinnedItems) {
        this.unpinnedItems = unpinnedItems;
        this.pinnedItems = pinnedItems;
    }
}

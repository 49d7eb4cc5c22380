/*
 * Mutable value holder with no logic; the constructor sets all three public fields.
 */
package app.note.model;

/** One drawer entry: its icon, its title and the action type the drawer switches on. */
public class MenuItem {
    public int iconResId;
    public String title;
    public int menuType;

    public MenuItem(int iconResId, String title, int menuType) {
        this.iconResId = iconResId;
        this.title = title;
        this.menuType = menuType;
    }
}

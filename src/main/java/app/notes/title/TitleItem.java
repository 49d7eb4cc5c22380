/*
 * Data item carrying the title text that TitleBinder loads into the title field.
 */
package app.notes.title;

import d.d.a.a.ListItem;

public class TitleItem implements ListItem {

    public String text;

    public TitleItem(String text) {
        this.text = text;
    }

}

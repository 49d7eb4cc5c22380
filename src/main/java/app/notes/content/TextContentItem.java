/*
 * Data item carrying the note body text that TextContentBinder writes into the row's EditText.
 */
package app.notes.content;

import d.d.a.a.ListItem;

public class TextContentItem implements ListItem {

    public String text;

    public TextContentItem(String text) {
        this.text = text;
    }

}

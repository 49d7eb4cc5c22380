/*
 * Opens the tag screen when an item is picked in a text note.
 */
package app.note.ui;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

public class TextSelectCallback implements ItemClickCallback {
    public final AddTextNoteActivity activity;

    public TextSelectCallback(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // The position is not used: any selection opens the same tag screen.
        activity.openTagScreen();
    }
}

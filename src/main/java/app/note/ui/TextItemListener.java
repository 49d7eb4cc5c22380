/*
 * Content listener for the text note's binder. It holds the activity but declares no methods of
 * its own.
 */
package app.note.ui;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

import app.notes.content.TextContentBinder;

public class TextItemListener implements TextContentBinder.ContentListener {
    public final AddTextNoteActivity activity;

    public TextItemListener(AddTextNoteActivity activity) {
        this.activity = activity;
    }
}

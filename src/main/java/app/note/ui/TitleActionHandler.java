/*
 * Implements TextNoteCallback without adding or overriding any method, so it only carries the
 * checklist activity it was given.
 */
package app.note.ui;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

import app.notes.content.TextNoteCallback;

/**
 * Holds the checklist activity for TextNoteCallback events.
 */
public class TitleActionHandler implements TextNoteCallback {
    public final AddChecklistNoteActivity activity;

    public TitleActionHandler(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }
}

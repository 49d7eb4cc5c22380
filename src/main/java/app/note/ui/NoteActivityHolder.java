/*
 * Keeps a reference to a checklist note activity in a final field and does nothing else.
 */
package app.note.ui;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

public final class NoteActivityHolder {
    public NoteActivityHolder(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    public final AddChecklistNoteActivity activity;

}

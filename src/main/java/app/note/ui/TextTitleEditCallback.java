/*
 * Title counterpart of the body callback: each title edit is stored in the activity's title field
 * and in the TitleItem at titleIndex in noteItems.
 */
package app.note.ui;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

import app.notes.title.TitleItem;

/**
 * Passes title edits from the editor to the text note activity.
 */
public class TextTitleEditCallback
        implements TextEditCallback {

    public final AddTextNoteActivity activity;

    public TextTitleEditCallback(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String newTitle) {
        // Any title change marks existing note data as changed.
        if (activity.noteData != null &&
                !activity.noteData.changed)
            activity.noteData.changed = true;

        // The entry at titleIndex must be a TitleItem, or the cast below throws
        // ClassCastException.
        activity.title = newTitle;
        ((TitleItem) activity.noteItems.get(activity.titleIndex)).text = newTitle;
    }

    /**
     * Title edits leave the undo and redo buttons as they are.
     */
    @Override
    public void onUndoRedoUpdated() {
    }
}

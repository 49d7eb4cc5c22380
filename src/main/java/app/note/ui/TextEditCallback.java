/*
 * Callback for text edits and for changes to the undo and redo state.
 */
package app.note.ui;

public interface TextEditCallback {
    void onUndoRedoUpdated();

    void onTextChanged(String newText);
}

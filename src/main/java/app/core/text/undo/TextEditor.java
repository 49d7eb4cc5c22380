/*
 * Declares the callback that gives undo/redo code the screen's text field.
 */
package app.core.text.undo;

import android.widget.EditText;

/**
 * Undo/redo over the text of an editor.
 */
public interface TextEditor {

    /**
     * The screen that holds the edited text.
     */
    interface Callback {
        EditText getEditText();
    }
}

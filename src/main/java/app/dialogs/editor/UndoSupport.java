/*
 * Holds the listener that is told when the undo history changes.
 */
package app.dialogs.editor;

/**
 * Hooks of the text undo/redo history.
 */
public class UndoSupport {

    public interface UndoListener {
        /**
         * TextEditorController calls this after record pushes an item and after undo.
         */
        void onHistoryChanged();
    }
}

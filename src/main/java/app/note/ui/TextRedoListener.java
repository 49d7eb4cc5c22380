/*
 * Redo click handler for the text note editor, working directly on the TextEditorController held
 * as the activity's undoRedoManager. It polls the newest item from redoStack, applies it to the
 * EditText's Editable according to its type, pushes it onto undoStack and notifies the undo
 * listener. lastText is then resynced from the editor, and finally tempText, the caret and the
 * buttons are refreshed from the controller.
 */
package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddTextNoteActivity;
import com.brimemex.utils.rundo.SubtractStrings;

import app.core.text.undo.TextEditorController;
import app.dialogs.editor.UndoSupport;

/**
 * Redoes the newest undone item on the editor text, then syncs tempText and the buttons.
 */
public class TextRedoListener
        implements View.OnClickListener {

    public final AddTextNoteActivity activity;

    public TextRedoListener(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextEditorController controller = (TextEditorController) activity.undoRedoManager;
        // actionState is set to 12 even when the redo stack is empty.
        controller.actionState = 12;
        // peek gives null when redoStack is empty, so an empty stack skips straight to the refresh
        // below.
        if (controller.redoStack.peek() != null) {
            try {
                SubtractStrings.Item item = controller.redoStack.poll();
                // The type picks the Editable call; for example a REPLACE item with start 2, end 5
                // and text "xy" swaps the three characters at 2 to 4 for "xy". An unrecognised
                // type edits nothing, yet the item still moves to undoStack.
                switch (item.type) {
                    case SubtractStrings.INSERT:
                        controller.activity.getEditText().getText().insert(item.start, item.text);
                        break;
                    case SubtractStrings.REPLACE:
                        controller.activity.getEditText().getText().replace(item.start, item.end, item.text);
                        break;
                    case SubtractStrings.DELETE:
                        controller.activity.getEditText().getText().delete(item.start, item.end);
                        break;
                    default:
                        break;
                }
                // The caret first moves to the start of the redone range.
                controller.activity.getEditText().setSelection(item.start);
                // The redone item goes back to the front of the undo stack.
                controller.undoStack.addFirst(item);
                UndoSupport.UndoListener listener = controller.undoListener;
                if (listener != null) {
                    listener.onHistoryChanged();
                }
            } catch (IndexOutOfBoundsException e) {
                // A range that no longer fits the text throws here; the item has already been
                // polled, so it leaves redoStack without reaching undoStack.
                e.printStackTrace();
            } finally {
                // lastText is resynced with the editor whether or not the edit succeeded.
                controller.lastText = controller.activity.getEditText().getText().toString();
            }
        }

        // This moves the caret to the end of the text, replacing the item.start position set
        // above.
        activity.tempText = ((TextEditorController) activity.undoRedoManager).getText();
        activity.getEditText().setSelection(activity.tempText.length());
        AddTextNoteActivity.updateUndoRedoButtons(activity);
    }
}

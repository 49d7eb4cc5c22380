/*
 * Undo click handler for the text note editor. It calls undo on the TextEditorController held as
 * undoRedoManager, copies the controller's text into tempText, moves the caret to its end and
 * refreshes the buttons. When undo reports false, the same steps are posted once more, 180 ms
 * later.
 */
package app.note.ui;

import android.os.Handler;
import android.view.View;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

import app.core.text.undo.TextEditorController;

/**
 * Undoes through the controller (which first records the edit still pending), then syncs
 * tempText, the caret and the undo/redo buttons.
 */
public class TextUndoListener
        implements View.OnClickListener {
    public final AddTextNoteActivity activity;

    public TextUndoListener(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // undo returns whether it changed the text; false triggers the delayed repeat below.
        boolean undone = ((TextEditorController) activity.undoRedoManager).undo();

        activity.tempText = ((TextEditorController) activity.undoRedoManager).getText();
        activity.getEditText().setSelection(activity.tempText.length());
        AddTextNoteActivity.updateUndoRedoButtons(activity);

        // If nothing was undone, the same sync runs again after 180 ms. The Handler
        // uses the looper of the clicking thread.
        if (!undone) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((TextEditorController) activity.undoRedoManager).undo();
                    // The repeated undo's result is ignored, so a click leads to at most one extra
                    // attempt.
                    activity.tempText = ((TextEditorController) activity.undoRedoManager).getText();
                    activity.getEditText().setSelection(activity.tempText.length());
                    AddTextNoteActivity.updateUndoRedoButtons(activity);
                }
            }, 180L);
        }
    }
}

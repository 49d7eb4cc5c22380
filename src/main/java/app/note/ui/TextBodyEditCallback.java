/*
 * Keeps the text note activity's body in step with its editor. Each change marks noteData as
 * changed and writes the new text both to the content field and to the TextContentItem at
 * contentIndex in noteItems. Each undo/redo update turns the undo button on and the redo button
 * off.
 */
package app.note.ui;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import app.note.model.NoteDetail;
import app.notes.content.TextContentItem;

public class TextBodyEditCallback implements TextEditCallback {
    public final AddTextNoteActivity activity;

    public TextBodyEditCallback(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String newText) {
        // noteData may be null; then only content and the item text are updated.
        final NoteDetail data = activity.noteData;
        // The first edit marks noteData as changed. Nothing here sets it back to false.
        if (data != null && !data.changed) {
            data.changed = true;
        }
        // content and the list item get the same string, so both copies hold the latest edit.
        activity.content = newText;
        // The entry at contentIndex must be a TextContentItem or the cast throws.
        TextContentItem item = (TextContentItem) activity.noteItems.get(activity.contentIndex);
        item.text = newText;
    }

    @Override
    public void onUndoRedoUpdated() {
        // Every text change enables undo and disables redo. Each image is swapped only when its
        // clickable state actually changes.
        if (activity.getEditText() != null) {
            if (!activity.mBtnUndo.isClickable()) {
                activity.mBtnUndo.setImageResource(R.drawable.ic_undo_black_24dp);
                activity.mBtnUndo.setClickable(true);
            }
            if (activity.mBtnRedo.isClickable()) {
                activity.mBtnRedo.setClickable(false);
                activity.mBtnRedo.setImageResource(R.drawable.ic_redo_disable_24dp);
            }
        }
    }
}

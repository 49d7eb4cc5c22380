/*
 * Keeps a debounced undo history of the note body field. A TextWatcher on the field restarts
 * recordTask on every change, so record runs only once typing pauses. It then diffs the field
 * against lastText with SubtractStrings and pushes the result. undo first flushes any pending
 * record, then rewrites the field from the newest item. watch attaches the watcher in onStart and
 * retries until the activity's field exists. All work runs on the main looper, the same thread as
 * the text callbacks, so the fields need no locking.
 */
package app.core.text.undo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.brimemex.keepnote.notes.AddTextNoteActivity;
import com.brimemex.utils.rundo.SubtractStrings;

import java.util.Deque;

import app.dialogs.editor.UndoSupport;

/**
 * Headless fragment that keeps the undo/redo history of the note body. Once the text has rested
 * for timerLength ms, the edit since lastText goes on the front of undoStack and redoStack is
 * cleared. Items are the edits as made: undo reverses them, redo applies them again.
 */
public class TextEditorController extends Fragment implements TextEditor {

    /**
     * Delay in ms between the last change and record; with 500, changes at 0, 200 and 400 ms yield
     * one item, recorded at 900 ms.
     */
    public long timerLength;
    public int queueSize;
    /**
     * Neither stack is created in this class; both must be assigned before record or undo runs.
     * The newest item is at the front.
     */
    public Deque<SubtractStrings.Item> undoStack;
    public Deque<SubtractStrings.Item> redoStack;
    /**
     * 12 while an undo or redo changes the text; that change is not recorded.
     */
    public int actionState;
    /**
     * Set in onAttach by casting the host, so the host must be an AddTextNoteActivity or onAttach
     * throws ClassCastException.
     */
    public AddTextNoteActivity activity;
    public UndoSupport.UndoListener undoListener;
    /**
     * The text as of the newest history entry.
     */
    public String lastText;

    /**
     * Main-looper handler, so posted record and watch tasks run on the UI thread alongside the
     * text callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The field that currently carries watcher, kept so the listener can be moved to a new field
     * or removed in onDestroy.
     */
    private EditText watched;

    private final Runnable recordTask = new Runnable() {
        @Override
        public void run() {
            record();
        }
    };

    private final Runnable watchTask = new Runnable() {
        @Override
        public void run() {
            watch();
        }
    };

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (actionState == 12) {
                // An undo or redo sets lastText itself once its change is made.
                actionState = 0;
                return;
            }
            // Removing before reposting means record runs only after timerLength ms pass with no
            // further change.
            handler.removeCallbacks(recordTask);
            handler.postDelayed(recordTask, timerLength);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AddTextNoteActivity) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        watch();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the retry is cancelled here; a pending recordTask can still run after onStop.
        handler.removeCallbacks(watchTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps a pending record from running after the fragment is destroyed.
        handler.removeCallbacks(recordTask);
        if (watched != null) {
            watched.removeTextChangedListener(watcher);
            watched = null;
        }
    }

    /**
     * Follows the body field. A fragment restored with the screen starts before the body row is
     * bound, so it looks again a little later.
     */
    private void watch() {
        handler.removeCallbacks(watchTask);
        EditText editText = activity == null ? null : activity.getEditText();
        if (editText == null) {
            // Retries every 100 ms until the field exists; onStop cancels the retry.
            handler.postDelayed(watchTask, 100L);
            return;
        }
        if (editText != watched) {
            if (watched != null) {
                watched.removeTextChangedListener(watcher);
            }
            editText.addTextChangedListener(watcher);
            watched = editText;
            // A new field sets the baseline to its current text, so text already present is never
            // recorded as an edit. The same field on a later onStart keeps its baseline.
            lastText = editText.getText().toString();
        }
    }

    /**
     * Puts the edit since lastText on the undo stack and clears the redo stack. Returns whether
     * there was an edit.
     */
    private boolean record() {
        // Cancels the pending task so that a record forced by undo does not run again when the
        // timer fires.
        handler.removeCallbacks(recordTask);
        // No undo or redo is running while a posted task runs, so a state left at 12 ends here.
        actionState = 0;
        EditText editText = activity == null ? null : activity.getEditText();
        if (editText == null || lastText == null) {
            return false;
        }
        String text = editText.getText().toString();
        SubtractStrings.Item item = SubtractStrings.subtract(lastText, text);
        // The baseline moves even when no item results, so the next diff starts from this text.
        lastText = text;
        if (item == null) {
            return false;
        }
        undoStack.addFirst(item);
        // A new edit drops the redo branch.
        redoStack.clear();
        if (undoListener != null) {
            undoListener.onHistoryChanged();
        }
        AddTextNoteActivity.updateUndoRedoButtons(activity);
        return true;
    }

    /**
     * Undo: records the edit still waiting for its timer, then reverses the newest item of the
     * undo stack and moves it to the front of the redo stack. Returns whether an item was undone.
     */
    public boolean undo() {
        // Flushing first turns pending typing into its own item, so undo reverses that typing
        // rather than an older edit.
        record();
        SubtractStrings.Item item = undoStack.poll();
        if (item == null) {
            return false;
        }
        EditText editText = activity.getEditText();
        // Makes the watcher skip scheduling a record for the replace below.
        actionState = 12;
        try {
            // Swaps item.text at item.start for item.oldText. With "cart" and an item {start 2,
            // text "rt", oldText "t"}, chars 2..4 become "t", giving "cat" with the caret at 3.
            editText.getText().replace(item.start, item.start + item.text.length(), item.oldText);
            editText.setSelection(item.start + item.oldText.length());
            redoStack.addFirst(item);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } finally {
            actionState = 0;
            // Resets the baseline to the restored text, so the next record does not see the undo
            // as a new edit.
            lastText = editText.getText().toString();
        }
        if (undoListener != null) {
            undoListener.onHistoryChanged();
        }
        return true;
    }

    /**
     * The current text of the body field.
     */
    public String getText() {
        // Reads the live field, not lastText, so it includes edits not yet recorded.
        return activity.getEditText().getText().toString();
    }
}

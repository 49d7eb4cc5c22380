package app.core.text.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddTextNoteActivity;
import com.brimemex.utils.rundo.FixedSizeArrayDeque;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import app.note.ui.TextEditCallbackImpl;
import app.note.ui.TextItemListener;
import app.note.ui.TextNoteRefreshListener;
import app.note.ui.TextUndoClickListener;
import app.notes.content.TextContentBinder;
import app.notes.content.TextContentHolder;
import app.notes.content.TextContentItem;

/**
 * Undo and redo of the note body through the controller and the two button listeners, wired as
 * AddTextNoteActivity and TextContentBinder wire them (the activity itself is not started here).
 */
@RunWith(RobolectricTestRunner.class)
public class TextEditorControllerTest {

    private AddTextNoteActivity activity;
    private TextEditorController controller;
    private EditText edit;

    @Before
    public void setUp() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        activity = new AddTextNoteActivity();
        activity.noteItems = new ArrayList<>();
        activity.noteItems.add(new TextContentItem(""));
        activity.contentIndex = 0;

        TextContentBinder binder = new TextContentBinder(new TextEditCallbackImpl(activity), new TextItemListener(activity), 16, -1);
        FrameLayout row = new FrameLayout(context);
        edit = new EditText(context);
        edit.setId(R.id.ed_text_note_content);
        row.addView(edit);
        binder.holder = new TextContentHolder(row, binder.textChangeListener, 16, -1);
        edit.addTextChangedListener(binder.holder);
        activity.contentHost = binder;

        activity.mBtnUndo = new ImageButton(context);
        activity.mBtnRedo = new ImageButton(context);
        activity.mBtnUndo.setOnClickListener(new TextNoteRefreshListener(activity));
        activity.mBtnUndo.setClickable(false);
        activity.mBtnRedo.setOnClickListener(new TextUndoClickListener(activity));
        activity.mBtnRedo.setClickable(false);

        // What TextContentBinder sets on the "RunDo" fragment; onAttach would set activity.
        controller = new TextEditorController();
        controller.activity = activity;
        activity.undoRedoManager = controller;
        controller.timerLength = 500L;
        controller.queueSize = 150;
        controller.undoStack = new FixedSizeArrayDeque<>(controller.queueSize);
        controller.redoStack = new FixedSizeArrayDeque<>(controller.queueSize);
        controller.onStart();
    }

    private void rest() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void type(String text) {
        edit.getText().replace(edit.getSelectionStart(), edit.getSelectionEnd(), text);
        rest();
    }

    private void undo() {
        assertTrue(activity.mBtnUndo.isClickable());
        activity.mBtnUndo.performClick();
        rest();
    }

    private void redo() {
        assertTrue(activity.mBtnRedo.isClickable());
        activity.mBtnRedo.performClick();
        rest();
    }

    private String text() {
        return edit.getText().toString();
    }

    @Test
    public void undoAndRedoOfAnInsertion() {
        type("Hello");
        edit.setSelection(5);
        type(" world");
        assertEquals("Hello world", text());

        undo();
        assertEquals("Hello", text());
        assertEquals("Hello", activity.content);
        redo();
        assertEquals("Hello world", text());
        assertFalse(activity.mBtnRedo.isClickable());
        undo();
        undo();
        assertEquals("", text());
        assertFalse(activity.mBtnUndo.isClickable());
        redo();
        redo();
        assertEquals("Hello world", text());
    }

    @Test
    public void undoAndRedoOfAReplacement() {
        type("Hello world");
        edit.setSelection(6, 11);
        type("there");
        assertEquals("Hello there", text());

        undo();
        assertEquals("Hello world", text());
        redo();
        assertEquals("Hello there", text());
    }

    @Test
    public void undoAndRedoOfADeletion() {
        type("Hello there");
        edit.getText().delete(5, 11);
        rest();
        assertEquals("Hello", text());

        undo();
        assertEquals("Hello there", text());
        redo();
        assertEquals("Hello", text());
        undo();
        assertEquals("Hello there", text());
    }

    @Test
    public void undoRecordsTheEditStillWaitingForItsTimer() {
        type("Hello");
        edit.setSelection(5);
        edit.getText().insert(5, "!");
        // No rest: the timer has not run yet.
        activity.mBtnUndo.performClick();
        assertEquals("Hello", text());
        rest();
        redo();
        assertEquals("Hello!", text());
    }

    @Test
    public void typingAfterAnUndoEndsTheRedoHistory() {
        type("one");
        edit.setSelection(3);
        type(" two");
        undo();
        assertEquals("one", text());
        edit.setSelection(3);
        type(" three");
        assertFalse(activity.mBtnRedo.isClickable());
        assertTrue(controller.redoStack.isEmpty());
        undo();
        assertEquals("one", text());
        undo();
        assertEquals("", text());
    }
}

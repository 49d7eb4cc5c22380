/*
 * Binds note-body items into editable rows and, on the first bind while the host activity has no
 * undo/redo manager, installs the undo/redo controller fragment. createViewHolder inflates the row
 * and passes the text-change callback, size and font style to the holder. bindViewHolder copies
 * the item's text into the EditText and registers the holder as that field's watcher. It then
 * reaches the activity through the host, which must be a TextItemListener. The activity's
 * undoRedoManager field is the state that decides whether the controller setup runs.
 */
package app.notes.content;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddTextNoteActivity;
import com.brimemex.utils.rundo.FixedSizeArrayDeque;

import app.core.text.undo.TextEditorController;
import app.note.ui.TextEditCallback;
import app.note.ui.TextItemListener;
import d.d.a.a.ListItem;
import d.d.a.a.RecyclerAdapter;
import d.d.a.a.ViewHolder;

public class TextContentBinder extends RecyclerAdapter<TextContentItem, TextContentHolder>
        implements AddTextNoteActivity.ContentHost {
    /**
     * Set on every bind, so it refers to the most recently bound row rather than to any particular
     * item.
     */
    public TextContentHolder holder;
    public TextEditCallback textChangeListener;
    /**
     * Must be a TextItemListener, because bindViewHolder casts it to one to reach the activity;
     * any other implementation makes that cast throw.
     */
    public ContentListener host;
    public int baseTextSize;
    public int fontStyle;

    public interface ContentListener {
    }

    public TextContentBinder(TextEditCallback textChangeListener, ContentListener host, int settingsTextSize, int fontStyle) {
        super(TextContentItem.class);
        this.textChangeListener = textChangeListener;
        this.host = host;
        this.baseTextSize = settingsTextSize;
        this.fontStyle = fontStyle;
    }

    @Override
    public void bindViewHolder(ListItem item, ViewHolder holder) {
        TextContentItem textContentItem = (TextContentItem) item;
        final TextContentHolder textContentHolder = (TextContentHolder) holder;
        // setText runs while an already-bound holder is still watching, so rebinding a recycled
        // row reports the new text through its callbacks. The remove-then-add that follows keeps
        // exactly one registration per holder.
        textContentHolder.contentEdit.setText(textContentItem.text);
        textContentHolder.contentEdit.removeTextChangedListener(textContentHolder);
        textContentHolder.contentEdit.addTextChangedListener(textContentHolder);
        this.holder = textContentHolder;
        // Throws ClassCastException if the host passed to the constructor is not a
        // TextItemListener.
        TextItemListener listener = (TextItemListener) host;
        AddTextNoteActivity activity = listener.activity;
        // Attach the undo/redo fragment once and set up its history queues
        if (activity.undoRedoManager == null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            TextEditorController controller = (TextEditorController) fragmentManager.findFragmentByTag("RunDo");
            if (controller == null) {
                controller = new TextEditorController();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(controller, "RunDo");
                // commit is asynchronous, so findFragmentByTag may not see this fragment yet. The
                // undoRedoManager field is what stops later binds from adding another.
                transaction.commit();
            }
            activity.undoRedoManager = controller;
            // This runs whenever undoRedoManager was null, so a controller found by tag also gets new,
            // empty queues of 150 entries each.
            TextEditorController configured = (TextEditorController) listener.activity.undoRedoManager;
            // The deques below are sized from queueSize when they are built, so queueSize must be
            // set first; changing it later does not resize existing deques.
            configured.timerLength = 500L;
            configured.queueSize = 150;
            configured.undoStack = new FixedSizeArrayDeque<>(configured.queueSize);
            configured.redoStack = new FixedSizeArrayDeque<>(configured.queueSize);
        }
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        final View view = inflate(R.layout.text_note_content_item, parent);
        // Size and font are the values given at construction; each new holder applies them once,
        // in its constructor.
        return new TextContentHolder(view, textChangeListener, baseTextSize,fontStyle);
    }

}

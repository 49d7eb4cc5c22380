/*
 * Holds the title EditText, sized 4sp above the body text and styled with the title variant of the
 * font, and sends the full text after each edit to a TextEditCallback. When a TextNoteCallback is
 * given, Enter, Next and Done on the field are intercepted to move editing to a new item through
 * the host activity. Unlike the body holder, it sends no undo/redo notice while typing.
 */
package app.notes.title;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brimemex.keepnote.R;

import app.note.ui.TextEditCallback;
import app.note.ui.TitleActionHandler;
import app.notes.content.TextNoteCallback;
import d.d.a.a.ViewHolder;
import com.brimemex.utils.AppUtils;

public class TitleHolder extends ViewHolder implements TextWatcher {
    public EditText titleEdit;
    public TextEditCallback textChangeListener;

    public TitleHolder(View itemView,
                       TextEditCallback textChangeListener,
                       int baseTextSize,
                       final TextNoteCallback callback,
                       int fontStyle) {
        super(itemView);
        EditText edTitle= itemView.findViewById(R.id.ed_note_title);
        // The title is 4sp larger than the body text; for example, a base size of 16 gives 20sp.
        edTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseTextSize + 4);

        // The title passes true where the body row passes false. A null result keeps the layout's
        // default font.
        final Typeface typeface = AppUtils.getFontTypeface(itemView.getContext(), fontStyle,true);
        if (typeface != null) {
            edTitle.setTypeface(typeface);
        }

        this.titleEdit = edTitle;
        // With a null callback no editor-action listener is installed, and the field keeps its
        // default key and IME handling.
        if (callback != null) {

            // Title Edit
            titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int position, KeyEvent event) {
                    // Enter, Next and Done all end title editing, once per key press (a hardware key
                    // reports its key-down and key-up; the key-up is only consumed). They clear the
                    // host's redo history, disable redo and add a new item. The callback must be a
                    // TitleActionHandler or the cast throws.
                    if (((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                            (position == EditorInfo.IME_ACTION_NEXT) ||
                            (position == EditorInfo.IME_ACTION_DONE))
                            && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                    ) {
                        TitleActionHandler handler = (TitleActionHandler) callback;
                        handler.activity.removedIds.clear();
                        handler.activity.removedCheckboxes.clear();
                        handler.activity.setRedoEnabled(false);
                        handler.activity.addItem(null);
                    }
                    // Returns true for every editor action, including ones that match no branch,
                    // so the field's default handling never runs for any of them.
                    return true;
                }
            });
        }
        this.textChangeListener = textChangeListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the finished text is forwarded; the other two watcher methods do nothing.
        this.textChangeListener.onTextChanged(s.toString());
    }
}

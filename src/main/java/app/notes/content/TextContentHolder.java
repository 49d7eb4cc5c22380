/*
 * Holds the EditText of a note-body row, styles it from the given size and font, and acts as that
 * field's TextWatcher to forward edits to a TextEditCallback. For each change, onTextChanged first
 * sends onUndoRedoUpdated, then afterTextChanged sends the whole current text through
 * onTextChanged.
 */
package app.notes.content;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.brimemex.keepnote.R;

import app.note.ui.TextEditCallback;
import d.d.a.a.ViewHolder;
import com.brimemex.utils.AppUtils;

public class TextContentHolder extends ViewHolder implements TextWatcher{

    public EditText contentEdit;
    public TextEditCallback textChangeListener;

    public TextContentHolder(View itemView,TextEditCallback textChangeListener,int baseTextSize, int fontStyle) {
        super(itemView);
        EditText edTextNoteContent = itemView.findViewById(R.id.ed_text_note_content);
        // The size is in scaled pixels, so it follows the user's font scale; for example, 16 gives
        // 16sp.
        edTextNoteContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,baseTextSize);

        // The body row passes false where the title row passes true. A null result leaves the
        // layout's default font in place.
        final Typeface typeface = AppUtils.getFontTypeface(itemView.getContext(), fontStyle,false);
        if (typeface != null) {
            edTextNoteContent.setTypeface(typeface);
        }

        this.contentEdit = edTextNoteContent;

        this.textChangeListener = textChangeListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires during every change, before afterTextChanged delivers the full text, so the
        // callback gets the undo/redo notice first.
        this.textChangeListener.onUndoRedoUpdated();
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.textChangeListener.onTextChanged(s.toString());
    }
}

/*
 * Gives every grid item a span of 3, whatever its position; the constructor does not use the
 * activity it is passed.
 */
package app.note.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

public class ThreeColumnSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public ThreeColumnSpanLookup(AddTextNoteActivity activity) {
    }

    @Override
    public int getSpanSize(int position) {
        return 3;
    }
}

package app.note.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

/**
 * c returns 3 for every position.
 */
public class ChecklistSpanLookup extends GridLayoutManager.b_2 {
    public ChecklistSpanLookup(AddChecklistNoteActivity activity) {
    }

    @Override
    public int c(int position) {
        return 3;
    }
}

/*
 * Gives each position in the checklist grid three spans. The activity passed to the constructor is
 * not kept.
 */
package app.note.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

/**
 * getSpanSize returns 3 for every position.
 */
public class ChecklistSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public ChecklistSpanLookup(AddChecklistNoteActivity activity) {
    }

    @Override
    public int getSpanSize(int position) {
        return 3;
    }
}

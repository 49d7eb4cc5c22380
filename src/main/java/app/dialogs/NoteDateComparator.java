/*
 * Comparator for the home list that orders notes by modification date. Text notes (NoteDetail) and
 * checklists (NoteRecord) are compared with each other through their getDate values.
 */
package app.dialogs;

import java.util.Comparator;
import java.util.Date;

import app.note.model.NoteDetail;
import app.note.model.NoteRecord;
import d.d.a.a.ListItem;

/**
 * Newest modified first, as HomeActivity.loadNotes sorts: the dates are compared with the second
 * argument first, and any pair that is not two notes compares as equal.
 */
public class NoteDateComparator implements Comparator<ListItem> {

    @Override
    public int compare(ListItem first, ListItem second) {
        if (!isNote(first) || !isNote(second)) {
            return 0;
        }
        // Reversing the operands puts the newest first: an older first and a newer second compare
        // positive, so the older one sorts later.
        return dateOf(second).compareTo(dateOf(first));
    }

    private static boolean isNote(ListItem item) {
        return item instanceof NoteDetail || item instanceof NoteRecord;
    }

    private static Date dateOf(ListItem item) {
        return item instanceof NoteDetail ? ((NoteDetail) item).getDate() : ((NoteRecord) item).getDate();
    }
}

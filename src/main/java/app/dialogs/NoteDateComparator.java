package app.dialogs;

import java.util.Comparator;
import java.util.Date;

import app.note.model.NoteDetail;
import app.note.model.NoteRecord;
import d.d.a.a.ListItem;

/**
 * Newest modified first. The dates are "dd-MM-yyyy HH:mm" strings, which don't sort as text, so
 * they are parsed. Items without a readable date (headers) go last.
 */
public class NoteDateComparator implements Comparator<ListItem> {

    @Override
    public int compare(ListItem first, ListItem second) {
        Date a = dateOf(first);
        Date b = dateOf(second);
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? 1 : -1);
        }
        return b.compareTo(a);
    }

    public static Date dateOf(ListItem item) {
        if (item instanceof NoteDetail) {
            return ((NoteDetail) item).getDate();
        }
        if (item instanceof NoteRecord) {
            return ((NoteRecord) item).getDate();
        }
        return null;
    }
}

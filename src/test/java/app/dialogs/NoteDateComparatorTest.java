/*
 * Unit test of NoteDateComparator over a mixed list of NoteDetail and NoteRecord items that differ
 * only in dateModified: a fixed shuffle is sorted and compared with the expected newest-first
 * order.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.note.model.NoteDetail;
import app.note.model.NoteRecord;
import d.d.a.a.ListItem;

/** Notes sort newest first by their "dd-MM-yyyy HH:mm" modified date, read as a date. */
@RunWith(RobolectricTestRunner.class)
public class NoteDateComparatorTest {

    /**
     * Only dateModified is set, so the comparator is tested on that field alone.
     */
    private static NoteDetail text(String date) {
        NoteDetail note = new NoteDetail();
        note.dateModified = date;
        return note;
    }

    private static NoteRecord checklist(String date) {
        NoteRecord note = new NoteRecord();
        note.dateModified = date;
        return note;
    }

    // As text these would sort 31-01-2024, 20-12-2023, 05-03-2024, 05-01-2024 10:15, 05-01-2024 09:40.
    private final NoteDetail march = text("05-03-2024 08:00");
    private final NoteRecord lateJanuary = checklist("31-01-2024 23:59");
    private final NoteDetail earlyJanuaryLater = text("05-01-2024 10:15");
    private final NoteRecord earlyJanuary = checklist("05-01-2024 09:40");
    private final NoteDetail december = text("20-12-2023 12:00");

    private List<ListItem> shuffled() {
        // The order is fixed, not random, so a failure repeats on every run.
        return new ArrayList<>(Arrays.asList(earlyJanuary, december, march, earlyJanuaryLater, lateJanuary));
    }

    @Test
    public void sortsNewestFirstAcrossTextNotesAndChecklists() {
        List<ListItem> notes = shuffled();
        Collections.sort(notes, new NoteDateComparator());

        // The expected order needs the year to outrank the leading day, the time to break a
        // same-day tie, and text notes and checklists to sort as one list.
        assertEquals(Arrays.asList(march, lateJanuary, earlyJanuaryLater, earlyJanuary, december), notes);
    }
}

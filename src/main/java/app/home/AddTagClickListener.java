/*
 * Opens AddTagActivity for the notes selected in the home list and passes their ids in the launch
 * intent. A single selection sends one id plus a numeric type, 1 for NoteDetail and 2 for
 * NoteRecord. Several selections send a list of id strings that carry the type instead. The result
 * returns to the activity under request code 913.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.tag.AddTagActivity;

import java.util.ArrayList;

import d.d.a.a.ListItem;
import app.note.model.NoteDetail;
import app.note.model.NoteRecord;

public final class AddTagClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public AddTagClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
		HomeActivity activity = this.activity;
        activity.logEvent("HoldAction", "AddTag");
        // Both extras stay -1 if the single selected item is neither a NoteDetail nor a
        // NoteRecord.
        long singleId = -1;
        int checkedType = -1;
        ArrayList<CharSequence> multiIds = new ArrayList<>();
        Intent intent = new Intent(activity, AddTagActivity.class);
        // selectedPositions holds indices into displayedItems, so the two lists must agree when
        // this runs; with zero selections this falls to the list branch and sends an empty list.
        if (activity.selectedPositions.size() == 1) {
            ListItem item = activity.displayedItems.get(activity.selectedPositions.get(0));
            if (item instanceof NoteDetail) {
                NoteDetail detail = (NoteDetail) item;
                singleId = detail.id;
                checkedType = 1;
            } else if (item instanceof NoteRecord) {
                NoteRecord record = (NoteRecord) item;
                singleId = record.id;
                checkedType = 2;
            }
            intent.putExtra("NOTE_ID", singleId);
            intent.putExtra("NOTE_TYPE", checkedType);
        } else {
            // each id carries its note type as suffix: 1 text note, 2 checklist
            for (Integer pos : activity.selectedPositions) {
                ListItem item = activity.displayedItems.get(pos);
                if (item instanceof NoteDetail) {
                    NoteDetail noteDetail = (NoteDetail) item;
                    // For example, a text note with id 42 becomes "42_1" and a checklist with id 7
                    // becomes "7_2".
                    multiIds.add(String.valueOf(noteDetail.id) + "_1");
                } else if (item instanceof NoteRecord) {
                    NoteRecord noteRecord = (NoteRecord) item;
                    multiIds.add(String.valueOf(noteRecord.id) + "_2");
                }
            }
            intent.putCharSequenceArrayListExtra("EXTRA_MULTIPLE_NOTE_IDS", multiIds);
        }
        activity.startActivityForResult(intent, 913);
    }
}

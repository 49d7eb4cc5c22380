/*
 * Carries out the edit screen's row actions on the activity's tags list and database, and tells
 * the adapter which rows to redraw. Row 0 is the create row, and a row's pinned flag is what the
 * adapter reads as edit mode. Adding inserts the new tag just below the create row. Renaming
 * writes the new tagName to USER_TAG by id.
 */
package app.tag.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import app.note.model.NoteSummary;
import com.brimemex.keepnote.R;
import com.brimemex.keepnote.tag.EditTagActivity;

public class EditTagActions implements TagEditAdapter.TagAdapterCallback {

    public final EditTagActivity activity;

    public EditTagActions(EditTagActivity activity) {
        this.activity = activity;
    }

    public void addTag(String tagName) {
        // The create row leaves edit mode before the insert, whatever the insert's outcome.
        activity.tags.get(0).pinned = false;

        activity.tagAdapter.notifyItemChanged(0);
        long tagId = activity.database.insertUserTag(tagName, 0);
        // A failed insert (negative id) adds no row.
        if (tagId >= 0) {
            activity.tags.add(1, new NoteSummary(tagId, tagName));
            activity.tagAdapter.notifyItemInserted(1);
        }
        activity.tagsChanged = true;
    }

    public void setEditMode(int position, boolean editing, int oldPosition) {
        // A negative oldPosition, such as -1, means there is no earlier row to close.
        if (oldPosition >= 0) {
            activity.tags.get(oldPosition).pinned = false;
            activity.tagAdapter.notifyItemRangeChanged(oldPosition, 1, null);
        }
        activity.tags.get(position).pinned = editing;
        activity.tagAdapter.notifyItemRangeChanged(position, 1, null);
    }

    public void renameTag(int position, String newName) {
        // An empty name leaves the row in edit mode and only shows a toast.
        if (!newName.equals("")) {
            activity.tags.get(position).pinned = false;
            activity.tags.get(position).title = newName;
            activity.tagAdapter.notifyItemRangeChanged(position, 1, null);
            long tagId = activity.tags.get(position).noteId;
            SQLiteOpenHelper databaseHelper = activity.database;

            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // An update error is printed, the handle is still closed, and the row keeps its new
            // title.
            try {
                cv.put("tagName", newName);

                db.update("USER_TAG", cv, "id=?", new String[]{String.valueOf(tagId)});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
            activity.tagsChanged = true;
        } else {
            Toast.makeText(activity, activity.getLocalizedContext().getResources().getString(R.string.edit_tag_alert_empty), Toast.LENGTH_SHORT).show();
        }
    }
}

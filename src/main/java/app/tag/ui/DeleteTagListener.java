/*
 * Confirm button of the tag removal dialog, bound to one row position of the edit screen. It
 * removes the row from the shown list at once. About 100 ms later it deletes the tag from USER_TAG
 * and its links from TAG_REFERENCE, refreshes the has-tag flags and marks the tags as changed.
 */
package app.tag.ui;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.brimemex.keepnote.tag.EditTagActivity;

public class DeleteTagListener implements DialogInterface.OnClickListener {

    public final EditTagActivity activity;
    public final int position;

    public DeleteTagListener(EditTagActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id is read before the row is removed, since the posted task can no longer find the
        // tag by position afterwards.
        final long tagId = activity.tags.get(position).noteId;
        // Delete the tag from recyclerview.
        activity.tags.remove(position);
        activity.tagAdapter.notifyItemRemoved(position);

        // Delete tag from database.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SQLiteOpenHelper databaseHelper = activity.database;

                // Each delete opens and closes its own writable handle; an error is printed and
                // the next step still runs.
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                try {
                    String where = "id=?";
                    String[] whereArgs = new String[]{String.valueOf(tagId)};
                    db.delete("USER_TAG", where, whereArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.close();
                }

                databaseHelper = activity.database;
                db = databaseHelper.getWritableDatabase();
                try {
                    String where = "tagId=?";
                    String[] whereArgs = new String[]{String.valueOf(tagId)};
                    db.delete("TAG_REFERENCE", where, whereArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.close();
                }

                // This runs only after both deletes have been attempted.
                activity.database.updateHasTagFlags();
                activity.tagsChanged = true;
            }
        }, 100);

        dialog.dismiss();
    }
}

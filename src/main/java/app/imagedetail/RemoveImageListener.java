/*
 * Deletes one attached image after the user confirms. It removes the IMAGE_ATTACH row by id. On
 * success it updates the activity's image list, adapter and id strings; otherwise it shows an
 * error toast.
 */
package app.imagedetail;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.imagedetail.ShowImageDetailActivity;

import com.brimemex.utils.AppUtils;

public class RemoveImageListener implements DialogInterface.OnClickListener {
    public final ShowImageDetailActivity activity;
    public final int position;

    public RemoveImageListener(ShowImageDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.imageIds = AppUtils.parseIntArray(activity.attachImageIds);
        // position must index both activity.images and the ids parsed from attachImageIds, so the
        // two must stay in the same order.
        int imgId = activity.imageIds[position];
        boolean removed;
        SQLiteDatabase db = activity.imageDatabase.getWritableDatabase();
        try {
            // delete returns the number of rows matched. Zero, like a thrown exception, counts as
            // not removed, and then only the toast is shown.
            removed = db.delete("IMAGE_ATTACH", "id=?", new String[]{String.valueOf(imgId)}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            removed = false;
        } finally {
            db.close();
        }

        if (removed) {
            activity.images.remove(position);
            activity.imageAdapter.notifyItemRemoved(position);
            // Padding with spaces lets the first and last ids match and keeps id 7 from matching
            // inside 17. For example, "3 7 12" with imgId 7 becomes " 3 7 12 ", then " 3 12 ",
            // then "3 12".
            activity.attachImageIds = (" " + activity.attachImageIds + " ").replace(" " + imgId + " ", " ").trim();
            activity.removedImageIds += " " + imgId;
            activity.updateNoImageVisibility();
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getLocalizedContext().getResources().getString(R.string.error_happen_message), Toast.LENGTH_SHORT).show();
        }
    }
}

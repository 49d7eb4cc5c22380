/*
 * Handles the image rows' actions for ShowImageDetailActivity. Sharing runs ShareImageTask on a
 * new thread. Removal opens a localized confirmation dialog whose buttons are RemoveImageListener
 * and CancelListener.
 */
package app.imagedetail;

import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.imagedetail.ShowImageDetailActivity;

import app.note.model.ByteChunk;

public class ImageDetailPresenter implements ImageDetailAdapter.ImageDetailCallback {
    public final ShowImageDetailActivity activity;

    public ImageDetailPresenter(ShowImageDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Index 0 is the share label and index 1 the remove label, matching how ImageHolder reads
     * them. Both strings come from the activity's localized context.
     */
    public String[] getButtonTitles() {
        return new String[]{
                activity.getLocalizedContext().getResources().getString(R.string.share_image),
                activity.getLocalizedContext().getResources().getString(R.string.remove_image)
        };
    }

    public void onImageAction(int action, int position) {
        // Negative positions come from getAdapterPosition on a row with no position; they are
        // dropped before they can index images.
        if (position < 0) {
            return;
        } else {
            // Codes other than 1 and 2 match no case and do nothing.
            switch (action) {
                case 1:
                    ByteChunk item = activity.images.get(position);
                    // The handler is created on the calling thread, which is the UI thread for a
                    // button tap, so the task's posted result runs there and can start the share
                    // activity.
                    Handler handler = new Handler();
                    new Thread(new ShareImageTask(activity, item, handler)).start();
                    break;
                case 2:
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
                    // dialog title and message
                    builder.setTitle(activity.getLocalizedContext().getResources().getString(R.string.remove_image_alert_title));
                    builder.setMessage(activity.getLocalizedContext().getResources().getString(R.string.remove_image_alert_message));
                    builder.setPositiveButton(activity.getLocalizedContext().getResources().getString(R.string.remove_image), new RemoveImageListener(activity, position));
                    builder.setNegativeButton(activity.getLocalizedContext().getResources().getString(R.string.confirm_remove_negative), new CancelListener(activity));
                    builder.show();
                    break;
            }
        }
    }
}

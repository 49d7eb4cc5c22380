/*
 * Opens the image detail screen for the text note's attached images when an item is picked.
 */
package app.note.ui;

import android.content.Intent;

import com.brimemex.keepnote.imagedetail.ShowImageDetailActivity;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

public class ImageDetailCallback implements ItemClickCallback {
    public final AddTextNoteActivity activity;

    public ImageDetailCallback(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        Intent intent = new Intent(activity, ShowImageDetailActivity.class);
        intent.putExtra("IMAGE_ATTACH_IDS", activity.imageIds);
        // The clicked position is ignored and every id in imageIds is sent. Request code 324 lets
        // the result be told apart in onActivityResult.
        activity.startActivityForResult(intent, 324);
        activity.launchingExternal = true;
    }
}

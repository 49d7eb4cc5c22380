/*
 * Answers an item selection by opening the image detail screen with the note's attachment ids,
 * whichever position was chosen.
 */
package app.note.ui;

import android.content.Intent;

import com.brimemex.keepnote.imagedetail.ShowImageDetailActivity;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

/** Opens the image detail screen for the note's attached images. */
public class ChecklistImageCallback implements ItemClickCallback {
    
    public final AddChecklistNoteActivity activity;
    
    public ChecklistImageCallback(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(int position) {
        Intent imgIntent = new Intent(activity, ShowImageDetailActivity.class);
        imgIntent.putExtra("IMAGE_ATTACH_IDS", activity.attachIds);
        // The flag is raised before the launch, and the result comes back to the activity under
        // request code 324.
        activity.launchingExternal = true;
        activity.startActivityForResult(imgIntent, 324);
    }
}

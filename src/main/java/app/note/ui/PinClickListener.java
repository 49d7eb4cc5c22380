/*
 * Toggles the pin state of a checklist note on click. It flips isPinned, swaps the pin button
 * image and shows a toast. Pinning an archived note also clears isAchieved and uses a long toast.
 * A plain pin or unpin logs an analytics event instead.
 */
package app.note.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

import app.text.StringHelper;

public class PinClickListener implements View.OnClickListener {
    public final AddChecklistNoteActivity activity;

    public PinClickListener(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unpinning never changes isAchieved; only pinning an archived note does.
        activity.isPinned = !activity.isPinned;
        if (activity.isPinned)
            activity.btnPinNote.setImageResource(R.drawable.ic_pin_scaled_30);
        else
            activity.btnPinNote.setImageResource(R.drawable.ic_no_pin_scaled_30);

        // This branch logs no analytics event, unlike the other two.
        if (activity.isPinned && activity.isAchieved) {
            Context context = activity.getApplicationContext();
            StringHelper.showChecklistToast(activity, R.string.checklist_pin_and_cancel_achieve, context, Toast.LENGTH_LONG);
            activity.isAchieved = false;
        } else if (activity.isPinned) {
            activity.logAnalyticsEvent("Funtion", "Pin_Checklist");
            Context context = activity.getApplicationContext();
            StringHelper.showChecklistToast(activity, R.string.checklist_pinned_alert, context, Toast.LENGTH_SHORT);
        } else {
            activity.logAnalyticsEvent("Funtion", "UnPin_Checklist");
            Context context = activity.getApplicationContext();
            StringHelper.showChecklistToast(activity, R.string.checklist_unpinned_alert, context, Toast.LENGTH_SHORT);
        }
    }
}

/*
 * Flips the note's pinned flag on each click, swaps the pin button icon to match, and reports the
 * outcome with a toast.
 */
package app.note.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

/** Toggles the pin state and shows feedback toast messages. */
public class TextPinClickListener implements View.OnClickListener {

    public final AddTextNoteActivity activity;

    public TextPinClickListener(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The assignment inside the condition stores the flipped value and tests it, so the icon
        // follows the new state: false becomes true and shows the pinned icon.
        if (activity.pinned = !activity.pinned)
            activity.btnPinNote.setImageResource(R.drawable.ic_pin_scaled_30);
        else
            activity.btnPinNote.setImageResource(R.drawable.ic_no_pin_scaled_30);

        // Pinning an archived note also unarchives it with a long toast, and this path logs no
        // Pin_Text event; only the plain pin and unpin paths log.
        if (activity.pinned && activity.archived) {
            Context context6 = activity.getApplicationContext();
            Toast.makeText(context6,
                    activity.getLocalizedContext().getResources().getString(R.string.pin_and_cancel_achieve),
                    Toast.LENGTH_LONG).show();
            activity.archived = false;
        } else if (activity.pinned) {
            activity.logEvent("Funtion", "Pin_Text");
            Context context6 = activity.getApplicationContext();
            Toast.makeText(context6,
                    activity.getLocalizedContext().getResources().getString(R.string.note_pinned_alert),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Unpinning leaves archived as it was.
            activity.logEvent("Funtion", "UnPin_Text");
            Context context7 = activity.getApplicationContext();
            Toast.makeText(context7,
                    activity.getLocalizedContext().getResources().getString(R.string.note_unpinned_alert),
                    Toast.LENGTH_SHORT).show();
        }
    }
}

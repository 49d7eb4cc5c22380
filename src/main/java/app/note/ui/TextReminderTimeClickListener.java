/*
 * Click listener that opens the text note activity's reminder dialog by calling
 * showReminderDialog.
 */
package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

public final class TextReminderTimeClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor and never changed.
     */
    public final AddTextNoteActivity activity;
    
    public TextReminderTimeClickListener(AddTextNoteActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Forwards every click to the activity, whatever view was tapped.
     */
    @Override
    public final void onClick(View view) {
        this.activity.showReminderDialog();
    }
}

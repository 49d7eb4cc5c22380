/*
 * Voice input button handler for the checklist screen: it asks VoiceInputListener.recognizer for
 * an intent and, when one is returned, flags the activity as launching an external screen and
 * starts the intent for a result.
 */
package app.notes.ui.checklist;

import android.content.Intent;
import android.view.View;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

import app.core.ui.editor.VoiceInputListener;

/**
 * Starts speech recognition; the checklist screen puts the result (request 914) in the title or
 * in a new item.
 */
public class VoiceInputClickListener implements View.OnClickListener {

    public final AddChecklistNoteActivity activity;

    public VoiceInputClickListener(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = VoiceInputListener.recognizer(activity);
        // A null intent starts nothing and leaves launchingExternal unchanged.
        if (intent != null) {
            // Keeps onStop from saving or deleting the note while the recognizer is open.
            activity.launchingExternal = true;
            activity.startActivityForResult(intent, 914);
        }
    }
}

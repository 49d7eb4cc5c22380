/*
 * Button handler that launches the platform speech recognizer for free-form dictation and leaves
 * the result to the text note screen. recognizer builds the intent and returns null when no app
 * can handle it. In that case onClick does nothing.
 */
package app.core.ui.editor;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

/**
 * Starts speech recognition; the text note screen puts the result (request 914) at the cursor.
 */
public class VoiceInputListener implements View.OnClickListener {

    public final AddTextNoteActivity activity;

    public VoiceInputListener(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = recognizer(activity);
        if (intent != null) {
            // Keeps onStop from saving or deleting the note while the recognizer is open.
            activity.launchingExternal = true;
            // 914 is the request code that the activity's result handler must match.
            activity.startActivityForResult(intent, 914);
        }
    }

    /** The free-form speech recognizer's intent, or null when no app offers it. */
    public static Intent recognizer(Context context) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return intent;
    }
}

package app.core.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.notes.ui.checklist.VoiceInputClickListener;

/**
 * The voice buttons start the recognizer for request 914 (the screens are attached, not created).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputListenerTest {

    private static void installRecognizer(Activity activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "test.recognizer";
        info.activityInfo.name = "test.recognizer.Listen";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
    }

    private static void assertRecognizerStarted(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM,
                started.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
        assertEquals(914, started.requestCode);
    }

    @Test
    public void textNoteVoiceButtonStartsTheRecognizerFor914() {
        AddTextNoteActivity activity = Robolectric.buildActivity(AddTextNoteActivity.class).get();
        installRecognizer(activity);
        new VoiceInputListener(activity).onClick(null);
        assertRecognizerStarted(activity);
        assertTrue(activity.launchingExternal);
    }

    @Test
    public void checklistVoiceButtonStartsTheRecognizerFor914() {
        AddChecklistNoteActivity activity = Robolectric.buildActivity(AddChecklistNoteActivity.class).get();
        installRecognizer(activity);
        new VoiceInputClickListener(activity).onClick(null);
        assertRecognizerStarted(activity);
        assertTrue(activity.launchingExternal);
    }

    @Test
    public void withoutARecognizerNothingStartsAndAToastTells() {
        AddTextNoteActivity activity = Robolectric.buildActivity(AddTextNoteActivity.class).get();
        new VoiceInputListener(activity).onClick(null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(activity.launchingExternal);
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}

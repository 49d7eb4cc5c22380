/*
 * Requests a home-screen widget for the open checklist note. After logging and closing the popup,
 * it stops with a toast when the database already holds a widget of type 2 for this note, or when
 * the device runs below API 26. Otherwise, if the launcher supports pinning, it makes sure the
 * note is saved and asks the system to pin a NoteWidgetProvider widget, passing a broadcast to
 * WidgetCreatedReceiver that carries the note id and type values.
 */
package app.note.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.brimemex.keepnote.widget.NoteWidgetProvider;
import com.brimemex.keepnote.widget.WidgetCreatedReceiver;

/** Pins this checklist note to the home screen as a widget (API 26+), warning if already added. */
public final class ChecklistWidgetClickListener implements View.OnClickListener {
    public final AddChecklistNoteActivity activity;
    public final PopupWindow popup;

    public ChecklistWidgetClickListener(AddChecklistNoteActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        AddChecklistNoteActivity activity = this.activity;
        PopupWindow popup = this.popup;
        activity.logAnalyticsEvent("Funtion", "Widget_Checklist");
        popup.dismiss();
        // The 2 is the same value sent below as WIDGET_NOTE_TYPE, so the duplicate check and the
        // new widget use one note type.
        if (activity.dbHelper.countWidgetsForNote(activity.noteId, 2) > 0) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getLocalizedContext().getResources().getString(R.string.widget_notify_note_already_added_msg),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getLocalizedContext().getResources().getString(R.string.widget_notify_feature_not_supported),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        AppWidgetManager appWidgetManager = activity.getSystemService(AppWidgetManager.class);
        ComponentName myProvider = new ComponentName(activity, NoteWidgetProvider.class);
        // When no manager is found or the launcher cannot pin widgets, the click ends with no
        // toast and nothing is saved.
        if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()) {
            // A new note is saved first so that it has an id.
            if (activity.noteId == -1) {
                activity.saveNoteIfNeeded();
            }
            Intent pinnedShortcutCallbackIntent = new Intent(activity, WidgetCreatedReceiver.class);
            // noteId is read after the save step, so a note saved just above is passed with
            // whatever id the save left on the activity.
            pinnedShortcutCallbackIntent.putExtra("WIDGET_NOTE_ID", activity.noteId);
            pinnedShortcutCallbackIntent.putExtra("WIDGET_NOTE_TYPE", 2);
            pinnedShortcutCallbackIntent.putExtra("WIDGET_TYPE", 2);
            // With request code 603 and FLAG_UPDATE_CURRENT, one pending intent is reused and its
            // extras are replaced, so the receiver gets this note's values even after an earlier
            // request.
            appWidgetManager.requestPinAppWidget(myProvider, null,
                    PendingIntent.getBroadcast(activity, 603, pinnedShortcutCallbackIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }
}

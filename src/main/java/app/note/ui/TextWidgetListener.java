/*
 * Pins a home-screen widget for the current text note from its menu. If the note already has a
 * widget, it shows a toast and stops. On Android O and later it asks the system to pin a
 * NoteWidgetProvider widget, saving an unsaved note first. The request carries a broadcast to
 * WidgetCreatedReceiver holding the note id, note type and widget type. Older versions get a
 * not-supported toast.
 */
package app.note.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddTextNoteActivity;
import com.brimemex.keepnote.widget.NoteWidgetProvider;
import com.brimemex.keepnote.widget.WidgetCreatedReceiver;

import app.text.StringHelper;

public final class TextWidgetListener implements View.OnClickListener {
    public final AddTextNoteActivity activity;
    public final PopupWindow popup;

    public TextWidgetListener(AddTextNoteActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        AddTextNoteActivity self = activity;
        PopupWindow popupLocal = popup;

        {
            self.logEvent("Funtion", "Widget_Text");
            popupLocal.dismiss();
            long insertedNoteId = self.noteId;
            // The same type value, 1, is used for the duplicate lookup and again for the
            // WIDGET_NOTE_TYPE extra.
            int noteType = 1;
            // Any count above zero ends the click after the toast, so a note gets at most one pin
            // request from here.
            if (self.dbHelper.countWidgetsForNote(insertedNoteId, noteType) > 0) {
                StringHelper.showTextNoteToast(self, R.string.widget_notify_note_already_added_msg, self.getApplicationContext(), 0);
                return;
            }
            // requestPinAppWidget and isRequestPinAppWidgetSupported exist only from API 26 (O).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppWidgetManager mAppWidgetManager = self.getSystemService(AppWidgetManager.class);
                ComponentName myProvider = new ComponentName(self, NoteWidgetProvider.class);
                // If the manager is null or the launcher cannot pin widgets, nothing happens and
                // no toast is shown.
                if (mAppWidgetManager != null && mAppWidgetManager.isRequestPinAppWidgetSupported()) {
                    // An unsaved note has no id yet; save it first so the widget can reference it
                    if (self.noteId == -1L) {
                        self.saveNote();
                    }
                    Intent pinnedWidgetCallbackIntent = new Intent(self, WidgetCreatedReceiver.class);
                    noteType = 1;
                    // noteId is read again here, after saveNote may have run, rather than reusing
                    // insertedNoteId from before the save.
                    pinnedWidgetCallbackIntent.putExtra("WIDGET_NOTE_ID", self.noteId).putExtra("WIDGET_NOTE_TYPE", noteType).putExtra("WIDGET_TYPE", 2);
                    // Request code 603 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // replaces its extras, so the receiver gets the latest note id.
                    mAppWidgetManager.requestPinAppWidget(myProvider, null, PendingIntent.getBroadcast(self, 603, pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                }
            } else {
                StringHelper.showTextNoteToast(self, R.string.widget_notify_feature_not_supported, self.getApplicationContext(), 0);
            }
        }
    }
}

/*
 * Broadcast receiver for the pin-widget callback. A menu widget only sets WIDGET_MENU_FLAG in the
 * preferences that StringHelper returns. A note widget stores its widget reference when the note
 * id is valid, then is drawn through the matching editor's updateWidget, the same calls
 * NoteWidgetProvider makes.
 */
package com.brimemex.keepnote.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import app.db.NoteDatabase;
import app.text.StringHelper;

/**
 * Callback of requestPinAppWidget, sent once the launcher has placed the widget. WIDGET_TYPE 1 is
 * the quick menu, 2 a note widget (WIDGET_NOTE_ID, WIDGET_NOTE_TYPE 1 text / 2 checklist).
 */
public class WidgetCreatedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing WIDGET_TYPE reads as -1 and matches neither branch, so the broadcast does
        // nothing.
        int widgetType = intent.getIntExtra("WIDGET_TYPE", -1);
        if (widgetType == 1) {
            // AddWidgetClickListener reads this flag and then pins no second menu.
            StringHelper.getPrefsForPackage(context, new StringBuilder(), "_preferences", 0)
                    .edit().putBoolean("WIDGET_MENU_FLAG", true).apply();
        } else if (widgetType == 2) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            long noteId = intent.getLongExtra("WIDGET_NOTE_ID", -1L);
            int noteType = intent.getIntExtra("WIDGET_NOTE_TYPE", -1);
            // Without a real widget id nothing is stored or drawn.
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                return;
            }
            // A note that could not be saved has id -1: the widget is then drawn empty, unbound,
            // and a tap on it starts a new note tied to it.
            if (noteId >= 0) {
                new NoteDatabase(context).insertWidgetReference(appWidgetId, noteId, noteType);
            }
            // A noteType other than 1 or 2, including the -1 default, may still store a reference
            // above but draws nothing here.
            if (noteType == 1) {
                AddTextNoteActivity.updateWidget(appWidgetId, context.getPackageName(), context, noteId, 1);
            } else if (noteType == 2) {
                AddChecklistNoteActivity.updateWidget(appWidgetId, context.getPackageName(), context, noteId, 2);
            }
        }
    }
}

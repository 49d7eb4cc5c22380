/*
 * App widget provider for the quick-menu widget. onUpdate gives every widget id the same
 * RemoteViews, wiring one button to AddTextNoteActivity and the other to AddChecklistNoteActivity
 * through immutable PendingIntents. onDisabled clears WIDGET_MENU_FLAG in the preferences that
 * StringHelper returns.
 */
package com.brimemex.keepnote.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import app.text.StringHelper;

/**
 * Quick-menu widget pinned from Settings: one button opens a new text note, the other a new
 * checklist. The editors see OPEN_FROM_WIDGET_FLAG and open HomeActivity when they close.
 */
public class MenuWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // An empty appWidgetIds array updates nothing; each id gets its own freshly built
        // RemoteViews.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.menu_widget);

            Intent textIntent = new Intent(context, AddTextNoteActivity.class);
            // The text editor reads VIEW_TN_DETAIL and TEXT_NOTE_ID; the checklist intent below
            // carries the same pair under VIEW_DETAIL and CHECK_LIST_ID, again with false and id
            // -1.
            textIntent.putExtra("VIEW_TN_DETAIL", false);
            textIntent.putExtra("TEXT_NOTE_ID", -1L);
            textIntent.putExtra("OPEN_FROM_WIDGET_FLAG", true);
            // The action keeps these PendingIntents apart from the note widgets', which use the
            // widget id as request code for the same editors.
            textIntent.setAction("MENU_WIDGET_ADD_NOTE");
            // FLAG_ACTIVITY_NEW_TASK is needed because the launch starts from a widget, outside
            // any activity task.
            textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request codes 1 and 2 keep the two buttons' PendingIntents apart;
            // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent the system
            // already holds.
            views.setOnClickPendingIntent(R.id.menu_widget_add_note, PendingIntent.getActivity(context, 1,
                    textIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            Intent checklistIntent = new Intent(context, AddChecklistNoteActivity.class);
            checklistIntent.putExtra("VIEW_DETAIL", false);
            checklistIntent.putExtra("CHECK_LIST_ID", -1L);
            checklistIntent.putExtra("OPEN_FROM_WIDGET_FLAG", true);
            checklistIntent.setAction("MENU_WIDGET_ADD_CHECKLIST");
            checklistIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            views.setOnClickPendingIntent(R.id.menu_widget_add_checklist, PendingIntent.getActivity(context, 2,
                    checklistIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onDisabled(Context context) {
        // The last menu widget is gone, so Settings may pin one again.
        StringHelper.getPrefsForPackage(context, new StringBuilder(), "_preferences", 0)
                .edit().putBoolean("WIDGET_MENU_FLAG", false).apply();
    }
}

/*
 * App widget provider for single-note widgets, backed by the widget reference rows in
 * NoteDatabase. onUpdate reads all references once, finds each widget id's row and hands drawing
 * to the text or checklist editor's static updateWidget. onDeleted drops the rows of removed
 * widgets.
 */
package com.brimemex.keepnote.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import app.db.NoteDatabase;
import app.note.model.NoteMeta;

import java.util.List;

/**
 * Home-screen widget showing one note. Each widget is drawn from its WIDGET_REFERENCE row; a widget
 * without one is drawn empty, and a tap on it opens a new note tied to that widget.
 */
public class NoteWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id is matched by a linear scan of this list, so the work grows with widgets times
        // references.
        List<NoteMeta> references = new NoteDatabase(context).getWidgetReferences();
        for (int appWidgetId : appWidgetIds) {
            NoteMeta reference = null;
            for (NoteMeta ref : references) {
                if (ref.widgetId == appWidgetId) {
                    reference = ref;
                    break;
                }
            }
            // With no row, the widget is drawn through the text editor with note id -1 and type 1.
            // With a row, noteType 1 goes to the text editor and any other value goes to the
            // checklist editor with type 2.
            if (reference == null) {
                AddTextNoteActivity.updateWidget(appWidgetId, context.getPackageName(), context, -1L, 1);
            } else if (reference.noteType == 1) {
                AddTextNoteActivity.updateWidget(appWidgetId, context.getPackageName(), context, reference.noteId, 1);
            } else {
                AddChecklistNoteActivity.updateWidget(appWidgetId, context.getPackageName(), context, reference.noteId, 2);
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        NoteDatabase noteDb = new NoteDatabase(context);
        for (int appWidgetId : appWidgetIds) {
            noteDb.deleteWidgetReference(appWidgetId);
        }
    }
}

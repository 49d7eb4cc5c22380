/*
 * RemoteViewsService that answers every list request with a new NoteWidgetFactory built from the
 * application context and the intent that bound the service.
 */
package com.brimemex.keepnote.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.widget.NoteWidgetFactory;

/**
 * Serves the rows of a note widget's list; the note is the one named by the intent's
 * WIDGET_NOTE_ID and WIDGET_NOTE_TYPE extras.
 */
public class WidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new NoteWidgetFactory(getApplicationContext(), intent);
    }
}

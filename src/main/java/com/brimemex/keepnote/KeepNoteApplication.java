/*
 * Application subclass that runs only the default startup and adds no behavior of its own.
 */
package com.brimemex.keepnote;

import android.app.Application;

public class KeepNoteApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}

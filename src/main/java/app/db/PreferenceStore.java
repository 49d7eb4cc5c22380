/*
 * Wraps one SharedPreferences file, named from the package name plus "_preferences", and writes
 * int values to it asynchronously through apply.
 */
package app.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

/**
 * Preference persistence helper using SharedPreferences.
 */
public class PreferenceStore {
    public SharedPreferences prefs;

    public PreferenceStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
    }

    public void putInt(String key, int value) {
        // A null key throws NullPointerException before any editor is opened.
        Objects.requireNonNull(key);
        prefs.edit().putInt(key, value).apply();
    }
}

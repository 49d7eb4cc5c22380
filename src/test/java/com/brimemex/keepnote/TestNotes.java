/*
 * Builds rows for text notes and checklists with the editors' default columns, and inserts or
 * counts rows through a new NoteDatabase helper on the test application. textNote and checklist
 * share one prefix-based builder, and callers add or overwrite columns before passing the row to
 * insert.
 */
package com.brimemex.keepnote;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import org.robolectric.RuntimeEnvironment;

import app.db.NoteDatabase;

/** Note rows as the editors write them (AddTextNoteActivity.saveNote, AddChecklistNoteActivity.saveNoteIfNeeded), and row counts, for tests. */
public final class TestNotes {

    /** A TEXT_NOTE row: unpinned, unarchived, no tag or image, white; tests put other values over it. */
    public static ContentValues textNote(String title, String content, String date) {
        ContentValues row = row("tn", date);
        row.put("tnTitle", title);
        row.put("tnContent", content);
        return row;
    }

    /** A CHECK_LIST row, with the same defaults. */
    public static ContentValues checklist(String name, String date) {
        ContentValues row = row("checklist", date);
        row.put("checklistName", name);
        return row;
    }

    /**
     * Column names are the table prefix plus a fixed suffix, so the prefix tn gives tnDateModified
     * and the prefix checklist gives checklistDateModified; the date is stored as the caller's
     * text.
     */
    private static ContentValues row(String prefix, String date) {
        ContentValues row = new ContentValues();
        row.put(prefix + "DateModified", date);
        row.put(prefix + "PinState", 0);
        row.put(prefix + "HasTag", 0);
        row.put(prefix + "ImageArrayId", "");
        row.put(prefix + "IsAchieved", 0);
        row.put(prefix + "ColorBg", "#ffffff");
        return row;
    }

    /** Inserts the row into TEXT_NOTE or CHECK_LIST and returns its id. */
    public static long insert(String table, ContentValues row) {
        // insertOrThrow throws an SQLException on a failed insert instead of returning -1, so a
        // wrong column name fails the test at once.
        return new NoteDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().insertOrThrow(table, null, row);
    }

    /** The number in the first column of the query's first row on the app's database, e.g. a count(*). */
    public static long count(String sql, Object... args) {
        // The query takes only string bindings, so each argument is turned into a string; for
        // example, 5L is bound as "5".
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        // longForQuery reads column 0 of the first row, and throws when the query returns no rows.
        return DatabaseUtils.longForQuery(new NoteDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase(), sql, values);
    }
}

package app.note.model;

/**
 * A home-screen widget and the note it shows; all three fields are 0 until assigned.
 */
public class NoteMeta {
    public long noteId;
    public int noteType;
    public int widgetId;
}

package app.note.model;

/**
 * Plain holder; all three fields are 0 until assigned.
 */
public class NoteMeta {
    public long timestamp;
    public int position;
    public int type;
}

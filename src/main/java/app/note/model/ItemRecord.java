package app.note.model;

/**
 * Domain entity for a single checklist item.
 */
public class ItemRecord implements d.d.a.a.g {

    public String text;
    public boolean done;
    public long noteId;
    public boolean checked = false;
    public boolean starred = false;
    public boolean deleted = false;

    /**
     * Fields no constructor sets keep Java defaults: noteId is 0, and checked and deleted are
     * false.
     */
    public ItemRecord(String text, boolean done) {
        this.text = text;
        this.done = done;
    }

    public ItemRecord(String text, boolean done, boolean starred) {
        this.text = text;
        this.done = done;
        this.starred = starred;
    }

    public ItemRecord() {
    }
}

package app.note.model;

/**
 * Domain entity for a single checklist item.
 */
public class ItemRecord implements d.d.a.a.ListItem {

    public String text;
    public boolean done;
    public long id;
    public boolean modified = false;
    public boolean unsaved = false;
    public boolean shouldFocus = false;

    /**
     * Fields no constructor sets keep Java defaults: id is 0, and modified and shouldFocus are
     * false.
     */
    public ItemRecord(String text, boolean done) {
        this.text = text;
        this.done = done;
    }

    public ItemRecord(String text, boolean done, boolean unsaved) {
        this.text = text;
        this.done = done;
        this.unsaved = unsaved;
    }

    public ItemRecord() {
    }
}

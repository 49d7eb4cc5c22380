package app.note.model;

/**
 * A tag, or a group row of home's top dialog: noteId is the tag's id, title its name and priority
 * its note count; archived marks a ticked tag in the tag picker and pinned the row in edit mode.
 */
public class NoteSummary implements d.d.a.a.ListItem {

    public long noteId;
    public String title;
    public boolean archived;
    /**
     * priority is 0 and pinned false unless set; noteId is 0 unless the long-id constructor is
     * used.
     */
    public int priority = 0;
    public boolean pinned = false;

    public NoteSummary(String title) {
        this.title = title;
    }

    public NoteSummary(String title, boolean archived) {
        this.title = title;
        this.archived = archived;
    }

    public NoteSummary() {
    }

    public NoteSummary(long noteId, String title) {
        this.noteId = noteId;
        this.title = title;
    }

    public NoteSummary(String title, int priority) {
        this.title = title;
        this.priority = priority;
    }
}

/*
 * Data item wrapping a note's tag summaries; a null or empty list makes TagBinder hide the row.
 */
package app.notes.tags;

import app.note.model.NoteSummary;
import d.d.a.a.ListItem;

import java.util.List;

public class TagItem implements ListItem {
    public List<NoteSummary> tags;
    public TagItem(List<NoteSummary> tags){
        this.tags = tags;
    }
}

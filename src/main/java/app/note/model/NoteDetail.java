package app.note.model;

import android.graphics.Bitmap;

import app.notes.reminder.ReminderData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Domain entity for a note detail.
 */
public class NoteDetail implements d.d.a.a.g {
    
    public long noteId;
    public String title;
    public String subtitle;
    public String date;
    public boolean archived = false;
    public boolean pinned = false;
    public String footer;
    public boolean checked = false;
    public Bitmap thumbnail = null;
    public Bitmap imageA = null, imageB = null, imageC = null;
    public ReminderData reminder = null;
    public String colorHex = "#ffffff";
    public boolean locked = false;
    public String body = "";
    
    /**
     * Returns null when date does not match dd-MM-yyyy HH:mm; the ParseException is only printed,
     * not rethrown.
     */
    public Date getDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        try {
            return dateFormat.parse(date);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    public String getFooter() {
        return footer != null ? footer : "";
    }
    
    /**
     * Null subtitle, footer and title all read as empty strings, so callers need no null checks.
     */
    public String getSubtitle() {
        return subtitle != null ? subtitle : "";
    }
    
    public String getTitle() {
        return title != null ? title : "";
    }

    /** Setter for body with null-safety. */
    public void setBody(String b) {
        // A null argument becomes an empty string, so body stays non-null when set here.
        this.body = b != null ? b : "";
    }
}

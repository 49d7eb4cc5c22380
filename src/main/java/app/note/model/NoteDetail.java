package app.note.model;

import android.graphics.Bitmap;

import app.notes.reminder.ReminderData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Domain entity for a note detail.
 */
public class NoteDetail implements d.d.a.a.ListItem {
    
    public long id;
    public String title;
    public String content;
    public String dateModified;
    public boolean archived = false;
    public boolean pinned = false;
    public String imageArrayId;
    public boolean changed = false;
    public Bitmap image1 = null;
    public Bitmap image2 = null, image3 = null, image4 = null;
    public ReminderData reminder = null;
    public String colorBg = "#ffffff";
    public boolean selected = false;
    public String password = "";
    
    /**
     * Returns null when date does not match dd-MM-yyyy HH:mm; the ParseException is only printed,
     * not rethrown.
     */
    public Date getDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        try {
            return dateFormat.parse(dateModified);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    public String getFooter() {
        return imageArrayId != null ? imageArrayId : "";
    }
    
    /**
     * Null content, imageArrayId and title all read as empty strings, so callers need no null checks.
     */
    public String getSubtitle() {
        return content != null ? content : "";
    }
    
    public String getTitle() {
        return title != null ? title : "";
    }

    /** Setter for password with null-safety. */
    public void setPassword(String b) {
        // A null argument becomes an empty string, so password stays non-null when set here.
        this.password = b != null ? b : "";
    }
}

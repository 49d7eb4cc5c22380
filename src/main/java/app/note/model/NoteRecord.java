package app.note.model;

import android.graphics.Bitmap;

import app.notes.reminder.ReminderData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Domain entity for a full note.
 */
public class NoteRecord implements d.d.a.a.g {
    public long noteId;
    public String title;
    public String date;
    public boolean archived;
    public List<ItemRecord> items;
    public String footer;
    public Bitmap thumbnail = null;
    public Bitmap imageA = null, imageB = null, imageC = null;
    public boolean pinned = false;
    public ReminderData reminder = null;
    public String colorHex = "#ffffff";
    public boolean locked = false;
    public String body = "";

    /**
     * A null title reads as an empty string, and getFooter does the same for footer.
     */
    public String getTitle() {
        return title != null ? title : "";
    }

    /**
     * Parses with the default locale and time zone; a non-matching date is only printed, and null
     * is returned.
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

    /** Setter for body with null-safety. */
    public void setBody(String b) {
        // A null argument is stored as an empty string, so body stays non-null when set here.
        this.body = b != null ? b : "";
    }
}

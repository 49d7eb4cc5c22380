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
public class NoteRecord implements d.d.a.a.ListItem {
    public long id;
    public String title;
    public String dateModified;
    public boolean archived;
    public List<ItemRecord> items;
    public String imageArrayId;
    public Bitmap image1 = null;
    public Bitmap image2 = null, image3 = null, image4 = null;
    public boolean pinned = false;
    public ReminderData reminder = null;
    public String colorBg = "#ffffff";
    public boolean selected = false;
    public String password = "";

    /**
     * A null title reads as an empty string, and getFooter does the same for imageArrayId.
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
            return dateFormat.parse(dateModified);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public String getFooter() {
        return imageArrayId != null ? imageArrayId : "";
    }

    /** Setter for password with null-safety. */
    public void setPassword(String b) {
        // A null argument is stored as an empty string, so password stays non-null when set here.
        this.password = b != null ? b : "";
    }
}

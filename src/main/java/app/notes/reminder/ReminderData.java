package app.notes.reminder;

/**
 * id and noteId start at -1 and ringtoneEnabled at false. All other fields start at zero.
 */
public class ReminderData {
    public int year,month,day;
    public int hour,minute;
    public long id = -1;
    public long noteId = -1;
    public int noteType;
    public boolean ringtoneEnabled = false;
    public int alarmType;
    public long createdTime;
}

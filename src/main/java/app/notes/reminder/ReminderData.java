package app.notes.reminder;

/**
 * noteId starts at -1 and enabled at false. All other fields start at zero.
 */
public class ReminderData {
    public int year,month,day;
    public int hour,minute;
    public long noteId = -1;
    public int repeatMode;
    public boolean enabled = false;
    public int alarmType;
    public long createdTime;
}

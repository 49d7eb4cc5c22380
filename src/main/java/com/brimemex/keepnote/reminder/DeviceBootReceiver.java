package com.brimemex.keepnote.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import app.db.NoteDatabase;
import app.note.model.NoteMeta;
import app.notes.reminder.ReminderData;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Alarms set through AlarmManager do not survive a reboot. This receiver re-registers every stored
 * reminder and then redraws the widgets once boot completes.
 */
public class DeviceBootReceiver extends BroadcastReceiver {
    public static final int DEFAULT_ALARM_TYPE = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action, and any action other than boot completed, are ignored.
        if(intent.getAction()==null) return;
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
            Log.i("CHECKER", "Boot completed");
            rescheduleReminders(context);
            redrawWidgets(context);
        }
    }
    /**
     * FLAG_CANCEL_CURRENT with the reminder id as request code replaces any earlier alarm for the
     * same reminder instead of adding a second one.
     */
    public static void rescheduleReminders(Context context){
        // Set time for all REMINDER items
        NoteDatabase noteDb = new NoteDatabase(context);
        ArrayList<ReminderData> reminders = (ArrayList<ReminderData>) noteDb.getReminders();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for(ReminderData r : reminders){
            // Extra keys must match what RemindReceiver reads. It reads REMINDER_NOTE_ID as a
            // long, and treats a missing repeat code as one-time (1).
            Intent notificationIntent = new Intent(context, RemindReceiver.class);
            // The request code is the reminder id narrowed to int, as the editors set it.
            int reminderId = (int) r.id;
            notificationIntent.putExtra("REMINDER_ID", reminderId);
            notificationIntent.putExtra("REMINDER_REPEAT_CODE", r.alarmType);
            notificationIntent.putExtra("REMINDER_NOTE_ID", r.noteId);
            notificationIntent.putExtra("REMINDER_NOTE_TYPE", r.noteType);
            notificationIntent.putExtra("REMINDER_RINGTONE_FLAG", r.ringtoneEnabled);
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, reminderId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            Calendar alarmCal = Calendar.getInstance();
            alarmCal.set(Calendar.YEAR, r.year);
            // Calendar months start at 0, so a stored 1 becomes JANUARY.
            int monthNum = r.month - 1;
            alarmCal.set(Calendar.MONTH, monthNum);
            alarmCal.set(Calendar.DAY_OF_MONTH, r.day);
            alarmCal.set(Calendar.HOUR_OF_DAY, r.hour);
            alarmCal.set(Calendar.MINUTE, r.minute);
            // Milliseconds keep whatever value getInstance() produced.
            alarmCal.set(Calendar.SECOND, 0);

            Calendar currTime = Calendar.getInstance();
            // Without an alarm service this returns, so no later reminder in the list is scheduled
            // either.
            if(alarmManager==null) return;
            if(alarmCal.before(currTime)){
                // Repeat codes: 1 one-time, 2 daily, 3 weekly, 4 monthly, 5 yearly. Any other
                // value takes the default branch.
                switch(r.alarmType){
                    case 1:
                        // One-time reminder already passed
                        continue;
                    case 2: {
                        int newHour = r.hour;
                        int newMinute = r.minute;
                        Calendar nextDateCal = Calendar.getInstance();
                        nextDateCal.set(Calendar.HOUR_OF_DAY, newHour);
                        nextDateCal.set(Calendar.MINUTE, newMinute);
                        nextDateCal.set(Calendar.SECOND, 0);
                        // Today's clock time while it is still ahead, else plus 86,400,000 ms.
                        long nextFireTime = nextDateCal.getTimeInMillis() + (nextDateCal.before(currTime) ? 24*60*60*1000 : 0);
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextFireTime, contentIntent);
                        break;
                    }
                    case 3: {
                        int newHour = r.hour;
                        int newMinute = r.minute;
                        Calendar nextDateCal = Calendar.getInstance();
                        nextDateCal.set(Calendar.HOUR_OF_DAY, newHour);
                        nextDateCal.set(Calendar.MINUTE, newMinute);
                        nextDateCal.set(Calendar.SECOND, 0);
                        // The stored weekday in this week, a week later once it has passed.
                        nextDateCal.set(Calendar.DAY_OF_WEEK, alarmCal.get(Calendar.DAY_OF_WEEK));
                        // 604,800,000 ms still fits in an int, so the product does not overflow
                        // before widening to long.
                        long nextFireTime = nextDateCal.getTimeInMillis() + (nextDateCal.before(currTime) ? 7*24*60*60*1000 : 0);
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextFireTime, contentIntent);
                        break;
                    }
                    default: {
                        int newHour = r.hour;
                        int newMinute = r.minute;
                        int newDay = r.day;
                        Calendar nextDateCal = Calendar.getInstance();
                        nextDateCal.set(Calendar.HOUR_OF_DAY, newHour);
                        nextDateCal.set(Calendar.MINUTE, newMinute);
                        // Day 1 while the month and year move; the stored day is set below.
                        nextDateCal.set(Calendar.DAY_OF_MONTH, 1);
                        nextDateCal.set(Calendar.SECOND, 0);
                        int newCalMonth = r.alarmType == 5 ? r.month - 1 : nextDateCal.get(Calendar.MONTH);
                        // This month's (yearly: this year's) reminder is kept while it is ahead.
                        Calendar thisTime = (Calendar) nextDateCal.clone();
                        thisTime.set(Calendar.MONTH, newCalMonth);
                        thisTime.set(Calendar.DAY_OF_MONTH, Math.min(newDay, thisTime.getActualMaximum(Calendar.DATE)));
                        boolean passed = thisTime.before(currTime);
                        // Monthly: move to the next month
                        if (r.alarmType == 4 && passed) {
                            newCalMonth = newCalMonth + 1;
                            // Calendar.DECEMBER is 11, so month 12 wraps to JANUARY with the year
                            // raised by one.
                            if (newCalMonth > Calendar.DECEMBER) {
                                int newYear = nextDateCal.get(Calendar.YEAR)+1;
                                nextDateCal.set(Calendar.YEAR, newYear);
                                newCalMonth = Calendar.JANUARY;
                            }
                        }
                        nextDateCal.set(Calendar.MONTH, newCalMonth);
                        // Yearly: move to the next year
                        if (r.alarmType == 5 && passed) {
                            int newCalYear = nextDateCal.get(Calendar.YEAR) + 1;
                            nextDateCal.set(Calendar.YEAR, newCalYear);
                        }
                        // The stored day, or the last day of a shorter month.
                        nextDateCal.set(Calendar.DAY_OF_MONTH, Math.min(newDay, nextDateCal.getActualMaximum(Calendar.DATE)));
                        long nextFireTime = nextDateCal.getTimeInMillis();
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextFireTime, contentIntent);
                    }
                }
            }else{
                // Reminders still in the future are re-armed at their exact stored time.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmCal.getTimeInMillis(), contentIntent);
            }
        }
    }

    /**
     * Redraws each widget reference. Note type 1 goes to the text note updater and anything else to
     * the checklist one; the package name goes to their RemoteViews.
     */
    public static void redrawWidgets(Context context) {
        Log.i("WIDGET", "restarting");
        String packageName = context.getPackageName();
        NoteDatabase noteDb = new NoteDatabase(context);
        ArrayList<NoteMeta> widgets = (ArrayList<NoteMeta>) noteDb.getWidgetReferences();
        for (NoteMeta widget : widgets) {
            if (widget.noteType == 1)
                AddTextNoteActivity.updateWidget(widget.widgetId, packageName, context, widget.noteId, 1);
            else
                AddChecklistNoteActivity.updateWidget(widget.widgetId, packageName, context, widget.noteId, 2);

        }
    }
}

package com.brimemex.keepnote.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.db.NoteDatabase;
import app.note.model.ItemRecord;
import app.note.model.NoteDetail;
import com.brimemex.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Fires a reminder: loads the note, re-arms repeating alarms, then hands a summary to
 * ReminderIntentService.
 */
public class RemindReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null) return;
        int reminderId =intent.getIntExtra("REMINDER_ID", -1);
        // A missing repeat code counts as one-time, so no next alarm is set.
        int repeatCode = intent.getIntExtra("REMINDER_REPEAT_CODE", 1);
        long noteId = intent.getLongExtra("REMINDER_NOTE_ID", -1);
        int noteType = intent.getIntExtra("REMINDER_NOTE_TYPE", -1);
        boolean ringtoneFlag = intent.getBooleanExtra("REMINDER_RINGTONE_FLAG", false);
        String noteTitle;
        String noteBrief = "";

        NoteDetail textNote=null;

        Calendar rightNow = Calendar.getInstance(); // Get current time
        // The minute is zero-padded as on the note cards, so 9:05 stays "9:05".
        String currTime = rightNow.get(Calendar.HOUR_OF_DAY) + ":" + AppUtils.padTwoDigits(rightNow.get(Calendar.MINUTE));
        // GET NOTE DETAILS
        NoteDatabase noteDb = new NoteDatabase(context);
        String[] brief = null;
        if(noteType == 1 && noteId != -1) {
            textNote = noteDb.getTextNote(noteId);
            noteTitle = textNote.getTitle();
            noteBrief = textNote.getSubtitle();
            // Longer subtitles keep 50 characters plus "...". For example, 80 characters become
            // 53.
            if(noteBrief.length() > 50)
                noteBrief = noteBrief.substring(0, 50) + "...";
        }else if(noteType == 2 && noteId != -1) {
            noteTitle = noteDb.getChecklist(noteId).getTitle();
            ArrayList<ItemRecord> chkList = (ArrayList) noteDb.getChecklistNotes(noteId);
            // Four or more items show the first three and "...". An empty list leaves brief null.
            if(chkList.size() >= 4) {
                brief = new String[ 4 ];
                brief[ 0 ] = chkList.get(0).text;
                brief[ 1 ] = chkList.get(1).text;
                brief[ 2 ] = chkList.get(2).text;
                brief[ 3 ] = "...";
            }else if(chkList.size() > 0){
                brief = new String[chkList.size()];
                int i;
                for(i = 0; i < chkList.size(); i++)
                    brief[i] = chkList.get(i).text;
            }
        }else{
            // An unknown type or a missing note id ends here, before any rescheduling, so a
            // repeating alarm for it is not renewed.
            return;
        }

        // Update broadcast if required
        if(repeatCode != 1) {
            //Set new time to broadcast intent
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, reminderId, intent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            if(alarmManager!=null){
                // Daily and weekly count from now. Monthly and yearly keep the clock time and the
                // day, moved to the last day of a shorter target month; a monthly reminder firing
                // March 31 at 14:20 gives April 30 at 14:20.
                long nextFireTime=0;
                if(repeatCode == 2)
                    nextFireTime = System.currentTimeMillis() + (24*60*60*1000); // next day
                else if(repeatCode == 3)
                    nextFireTime = System.currentTimeMillis() + (7*24*60*60*1000); // next week
                else{
                    Calendar nextDateCal = Calendar.getInstance();
                    nextDateCal.set(Calendar.SECOND, 0);
                    // Day 1 while the month and year move, so a day past the target month's end
                    // does not roll over into the month after.
                    int fireDay = nextDateCal.get(Calendar.DAY_OF_MONTH);
                    nextDateCal.set(Calendar.DAY_OF_MONTH, 1);
                    int currentMonth = nextDateCal.get(Calendar.MONTH);
                    //MONTHLY
                    if(repeatCode == 4) {
                        // get next month
                        currentMonth = currentMonth + 1;
                        if (currentMonth > Calendar.DECEMBER) {
                            int newYear = nextDateCal.get(Calendar.YEAR)+1;
                            nextDateCal.set(Calendar.YEAR, newYear);
                            currentMonth = Calendar.JANUARY;
                        }
                    }
                    nextDateCal.set(Calendar.MONTH, currentMonth);
                    if(repeatCode == 5){
                        // get next year
                        int newYear = nextDateCal.get(Calendar.YEAR) + 1;
                        nextDateCal.set(Calendar.YEAR, newYear);
                    }
                    // Same day, or the last date of a shorter month
                    nextDateCal.set(Calendar.DAY_OF_MONTH, Math.min(fireDay, nextDateCal.getActualMaximum(Calendar.DATE)));
                    nextFireTime = nextDateCal.getTimeInMillis();
                }
                //Update time for next schedule
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextFireTime, contentIntent);
                Log.i("ALARM", "reset alarm " + repeatCode );
            }
        }

        // ---- Pass note details to the notification service:
        Intent service = intent.setComponent(new ComponentName(context.getPackageName(),
                ReminderIntentService.class.getName()));
        // setComponent changed the received intent in place. This works only because the repeating
        // alarm's PendingIntent was built earlier and still targets this receiver.
        service.putExtra("REMINDER_NOTE_TITLE", noteTitle);
        service.putExtra("REMINDER_BRIEF_CONTENT", noteBrief);
        service.putExtra("REMINDER_BRIEF_CHECKLIST", brief);
        service.putExtra("REMINDER_CURRENT_TIME", currTime);
        service.putExtra("REMINDER_NOTE_TYPE", noteType);
        service.putExtra("REMINDER_NOTE_ID", noteId);
        service.putExtra("REMINDER_RINGTONE_FLAG", ringtoneFlag);

        // Every enqueue for ReminderIntentService must use the same job id, here 60.
        ReminderIntentService.enqueueWork(context, ReminderIntentService.class, 60, service);
        Log.i("Keep Note Reminder", "Event Now!");
    }
}

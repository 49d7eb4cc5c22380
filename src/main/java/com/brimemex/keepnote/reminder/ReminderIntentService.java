/*
 * Builds and posts the reminder notification from the extras that the alarm receiver attaches
 * before it enqueues this job. It picks the app language from the stored USER_LANGUAGE preference
 * or else from the device locale, and reads its strings through a context wrapped in that locale.
 * On Android O and later it deletes every existing notification channel and creates a new one with
 * a timestamp id, so the current ringtone choice takes effect. It then chooses the text or
 * checklist editor by note type and posts under the fixed id 1001, which replaces any reminder
 * notification still shown.
 */
package com.brimemex.keepnote.reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import com.brimemex.utils.AppUtils;

import java.util.List;
import java.util.Locale;

public class ReminderIntentService extends JobIntentService {
    public NotificationManager notificationManager;
    /**
     * Used as is below Android O, where channels do not exist; on O and later each job replaces it
     * with a fresh id.
     */
    public String channelId = "keepnote.reminder";

    public static final int JOB_ID = 0;

    @Override
    public void onHandleWork(Intent intent) {
        String noteTitle = intent.getStringExtra("REMINDER_NOTE_TITLE");
        String noteBrief = intent.getStringExtra("REMINDER_BRIEF_CONTENT");
        String currentTime = intent.getStringExtra("REMINDER_CURRENT_TIME");
        int noteType = intent.getIntExtra("REMINDER_NOTE_TYPE", -1);
        long noteId = intent.getLongExtra("REMINDER_NOTE_ID", -1);
        boolean ringtoneFlag = intent.getBooleanExtra("REMINDER_RINGTONE_FLAG", false);
        // Null for text notes and for checklists with no items, because the receiver sends no
        // array in those cases.
        String[] brief = intent.getStringArrayExtra("REMINDER_BRIEF_CHECKLIST");
        //Language setting
        String appLang;
        // The package name plus "_preferences" is the default shared preferences file; an empty
        // result means the user never chose a language.
        appLang = getApplicationContext().getSharedPreferences(
                getApplicationContext().getPackageName() + "_preferences", MODE_PRIVATE)
                .getString("USER_LANGUAGE", "");
        if(appLang.equals("")) {
            String localeText = Locale.getDefault().getLanguage();
            if(localeText.equals("vi")) appLang = "vi";
            else appLang = "en";
        }
        Context context = AppUtils.wrapWithLocale(getApplicationContext(), appLang);
        // The localized heading followed by the H:MM firing time; it becomes the last line of the
        // expanded text, not the notification title.
        String notificationTitle = context.getResources().getString(R.string.reminder_today_title) + " " + currentTime;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //Remove old all channels before create new
            if(notificationManager != null) {
                List<NotificationChannel> channels = notificationManager.getNotificationChannels();
                for(int i = 0; channels != null && i < channels.size(); ++i){
                    notificationManager.deleteNotificationChannel(channels.get(i).getId());
                }
            }
            //Make an unique Id
            channelId = System.currentTimeMillis() + "";
            CharSequence name = "Keep Note Reminder";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.enableVibration(true); //vibration
            // Ten one-second buzzes, each followed by a one-second gap.
            channel.setVibrationPattern(createVibrationPattern(10));
            channel.enableLights(true);
            channel.setLightColor(0xFFFFFF00);
            if(ringtoneFlag) {
                // Uses the alarm tone with alarm usage when the reminder asks for a ringtone;
                // otherwise the channel is made silent rather than keeping the default
                // notification sound.
                channel.setSound(
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM),
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .build());
            } else
                channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        //Creates an explicit intent for an Activity in your Application
        Intent resultIntent = null;
        if(noteType == 1) {
            resultIntent = new Intent(this, AddTextNoteActivity.class);
            resultIntent.putExtra("VIEW_TN_DETAIL", true);
            resultIntent.putExtra("TEXT_NOTE_ID", noteId);
            resultIntent.putExtra("NOTIFICATION_ID", 1001);
        }
        else {
            if (noteType == 2) {
                resultIntent = new Intent(this, AddChecklistNoteActivity.class);
                resultIntent.putExtra("VIEW_DETAIL", true);
                resultIntent.putExtra("CHECK_LIST_ID", noteId);
                resultIntent.putExtra("CHECK_LIST_TITLE", noteTitle);
                resultIntent.putExtra("NOTIFICATION_ID", 1001);
            }else{
                // Any other type, including the -1 default, posts nothing; the channel has already
                // been recreated above.
                return;
            }
        }

        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The fixed request code 11 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
        // overwrites its extras, so it opens the most recently reminded note.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 11,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setAutoCancel(true);
        builder.setContentIntent(resultPendingIntent);
        builder.setSmallIcon(R.drawable.notification_icon_48);
        // Before O, a wanted ringtone, vibration and high priority go on the notification itself,
        // because no channel carries them.
        if(ringtoneFlag && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            builder.setVibrate(createVibrationPattern(10));
        }

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        if (noteTitle != null && !noteTitle.equals("")) {
            builder.setContentTitle(noteTitle);
            inboxStyle.setBigContentTitle(noteTitle);
        }
        if(noteType == 1)
            inboxStyle.addLine(noteBrief);
        else{
            if(brief != null) {
                // Each item gets a "+ " prefix; with four or more items the receiver sends three
                // of them plus "...", which shows as "+ ...".
                for(String line: brief) inboxStyle.addLine("+ " + line);
            }
        }
        inboxStyle.addLine(notificationTitle);
        builder.setStyle(inboxStyle);
        String gotoDetailName = context.getResources().getString(R.string.reminder_goto_detail);
        // Adds a button, labelled in the chosen language, that fires the same PendingIntent as
        // tapping the notification.
        builder.mActions.add(new NotificationCompat.Action(-1, gotoDetailName, resultPendingIntent));
        builder.setColor(ContextCompat.getColor(this, R.color.colorAccent));
        notificationManager.notify(1001, builder.build());
    }
    /**
     * Returns 2 × loop + 1 values: a zero start delay, then loop pairs of 1000 ms on and 1000 ms
     * off. Loop 10 gives 21 values, and loop 0 gives just {0}.
     */
    public final long[] createVibrationPattern(int loop){
        // Starts at once, then alternates one second of vibration and one second of pause
        long pattern[] = new long[loop * 2 + 1];
        int i;
        pattern[0] = 0;
        for(i = 1; i <= loop * 2; ++i){
            pattern[i] = 1000;
        }
        return pattern;
    }
}

/*
 * Robolectric tests for note reminders. They drive the reminder dialog in the text and checklist
 * editors, then check three things: the stored ReminderData row, the exact RTC_WAKEUP alarm whose
 * PendingIntent targets RemindReceiver with the reminder's extras, and the label on the editor and
 * on Home's card. Other tests call RemindReceiver, ReminderIntentService and DeviceBootReceiver
 * directly to check firing, notifying and re-arming. Every UI step is followed by idle() so posted
 * work runs. The home field must be set before backToHome or cardReminder use it. Expected times
 * come from the current clock, so alarm times are compared with 2 s slack.
 */
package com.brimemex.keepnote.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;
import com.brimemex.keepnote.TestNotes;
import com.brimemex.keepnote.backuprestore.BackupRestoreActivity;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.db.NoteDatabase;
import app.notes.reminder.ReminderData;

/** Reminders: set from the editors, fire, notify, delete, re-arm after boot and restore. */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by editorFromHome or by a test that builds Home itself; backToHome and cardReminder
     * dereference it, so it must be set before they run.
     */
    private HomeActivity home;

    /**
     * Advances the main looper 600 ms and runs everything posted within that window, such as
     * dialog shows, toasts and list refreshes; work delayed longer stays pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The alarms set through this context (Robolectric keeps them per AlarmManager instance). */
    private static ShadowAlarmManager alarms(Context context) {
        return shadowOf(context.getSystemService(AlarmManager.class));
    }

    /**
     * Idling after the click lets the dialog be created and shown; the latest dialog ShadowDialog
     * recorded is returned, which is only the reminder dialog if the click opened one.
     */
    private static Dialog open(View button) {
        button.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a spinner row as its drop-down does. */
    private static void select(Dialog dialog, int spinnerId, int position) {
        ((NDSpinner) dialog.findViewById(spinnerId)).setSelection(position);
        // The spinner's selection callback may be delivered through the looper, so it is idled
        // before the dialog is read.
        idle();
    }

    /** "Pick a time…", then the time picker's OK. */
    private static void pickTime(Dialog dialog, int hour, int minute) {
        // Row 3 of the time spinner opens a TimePickerDialog, which then becomes the latest
        // dialog; its OK hands the hour and minute back to the reminder dialog the caller still
        // holds.
        select(dialog, R.id.dialog_reminder_select_time, 3);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Keeps the milliseconds of the current instant, so the result can be up to 999 ms off a whole
     * second; assertAt's 2000 ms slack covers that. Adding a day rolls over month and year ends.
     */
    private static Calendar tomorrowAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    /** The reminder label the note and its card show for a time to come. */
    private static String label(Calendar when, String repeat) {
        // The year appears only when the time falls outside the current year; for example, when
        // tomorrow is in the next year the pattern with yyyy is used. Month names follow the
        // default locale.
        boolean thisYear = when.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? "dd MMM, HH:mm" : "dd MMM, yyyy, HH:mm", Locale.getDefault())
                .format(when.getTime()) + ", " + repeat;
    }

    /** An exact wake-up alarm at this time, give or take the moment the app ran. */
    private static void assertAt(long expectedMs, ScheduledAlarm alarm) {
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The 2000 ms delta absorbs leftover milliseconds and the time between computing the
        // expected value and the app computing its trigger.
        assertEquals(expectedMs, alarm.getTriggerAtMs(), 2000);
    }

    /** A TEXT_NOTE row as AddTextNoteActivity.saveNote inserts it. */
    private long insertTextNote(String title) {
        return TestNotes.insert("TEXT_NOTE", TestNotes.textNote(title, "", "01-03-2026 09:00"));
    }

    /** Home's FAB, then the editor Home starts for a result. */
    private Activity editorFromHome(int fabId, Class<? extends Activity> type) {
        // Stores Home in the field, so later calls to backToHome and cardReminder talk to this
        // instance.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        home.findViewById(fabId).performClick();
        idle();
        // The editor is built from the intent Home actually started for a result, so it gets
        // exactly the extras Home passed. Reading the next started intent consumes it.
        Activity editor = Robolectric.buildActivity(type, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        idle();
        // The first-use guide over the editor goes away with a tap.
        for (int guide : new int[] {R.id.note_guide_image, R.id.checklist_guide_image}) {
            View view = editor.findViewById(guide);
            if (view != null && view.getVisibility() == View.VISIBLE) view.performClick();
        }
        return editor;
    }

    /** Back in the editor; Home gets its result as the system hands it over. */
    private void backToHome(Activity editor, int backId) {
        editor.findViewById(backId).performClick();
        idle();
        ShadowActivity shadow = shadowOf(editor);
        // The result code and intent the editor set on finishing are handed to Home for the
        // request that started the editor class, as the system would do after the editor closes.
        shadowOf(home).receiveResult(new Intent(home, editor.getClass()), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** The reminder line of the first note card on Home. */
    private String cardReminder(int reminderId) {
        RecyclerView list = home.mRcUserNotes;
        // In Robolectric a RecyclerView is not laid out by itself and has no children until then,
        // so a fixed 1080x4000 measure and layout is forced. Only children that are laid out are
        // searched, and the first one holding the id wins; null means no card had the line.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView line = list.getChildAt(i).findViewById(reminderId);
            if (line != null) return line.getText().toString();
        }
        return null;
    }

    /** A new text note given a title and a reminder tomorrow at 09:15 repeating daily, from the bell. */
    private AddTextNoteActivity textNoteWithReminder(String title, String content) {
        // The editor is built on its own, not from Home, so the home field stays untouched. The
        // reminder is tomorrow at 09:15, repeating daily, with the ringtone left off.
        AddTextNoteActivity editor = Robolectric.buildActivity(AddTextNoteActivity.class).setup().get();
        idle();
        ((EditText) editor.findViewById(R.id.ed_note_title)).setText(title);
        ((EditText) editor.findViewById(R.id.ed_text_note_content)).setText(content);
        Dialog dialog = open(editor.findViewById(R.id.addTn_btn_notification));
        pickTime(dialog, 9, 15);
        select(dialog, R.id.dialog_reminder_select_date, 1);
        select(dialog, R.id.dialog_reminder_set_repeat, 1);
        dialog.findViewById(R.id.dialog_reminder_save).performClick();
        idle();
        return editor;
    }

    @Test
    public void textNoteReminderFromTheBellShowsOnTheNoteAndItsCard() {
        AddTextNoteActivity editor = (AddTextNoteActivity) editorFromHome(R.id.fab_btn_add_note, AddTextNoteActivity.class);
        ((EditText) editor.findViewById(R.id.ed_note_title)).setText("Call mum");
        Dialog dialog = open(editor.findViewById(R.id.addTn_btn_notification));
        pickTime(dialog, 9, 15);
        select(dialog, R.id.dialog_reminder_select_date, 1);   // Tomorrow
        select(dialog, R.id.dialog_reminder_set_repeat, 1);    // Daily
        // Tapping the ringtone switch turns the sound on; the second tap at 222 turns it off
        // again.
        dialog.findViewById(R.id.dialog_reminder_ena_ringtone).performClick();
        dialog.findViewById(R.id.dialog_reminder_save).performClick();
        idle();

        Calendar when = tomorrowAt(9, 15);
        // The second argument is the note type code: 1 for text notes, matching REMINDER_NOTE_TYPE
        // below, and 2 for checklists in the next test.
        ReminderData saved = editor.dbHelper.getReminderForNote(editor.noteId, 1);
        assertEquals(9, saved.hour);
        assertEquals(15, saved.minute);
        assertEquals(when.get(Calendar.DAY_OF_MONTH), saved.day);
        assertEquals(when.get(Calendar.MONTH) + 1, saved.month);
        assertEquals(when.get(Calendar.YEAR), saved.year);
        // The repeat code is the spinner position plus one: Daily at position 1 gives 2, Weekly at
        // 2 gives 3, Monthly at 3 gives 4.
        assertEquals(2, saved.alarmType);
        assertTrue(saved.ringtoneEnabled);
        ScheduledAlarm alarm = alarms(editor).getNextScheduledAlarm();
        assertAt(when.getTimeInMillis(), alarm);
        // The alarm's PendingIntent keeps the intent RemindReceiver will get, carrying the
        // reminder id, note id, note type, repeat code and ringtone flag.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(RemindReceiver.class.getName(), fired.getComponent().getClassName());
        // The row id is a long, but the intent carries it as an int extra.
        assertEquals((int) saved.id, fired.getIntExtra("REMINDER_ID", -1));
        assertEquals(editor.noteId, fired.getLongExtra("REMINDER_NOTE_ID", -1));
        assertEquals(1, fired.getIntExtra("REMINDER_NOTE_TYPE", -1));
        assertEquals(2, fired.getIntExtra("REMINDER_REPEAT_CODE", -1));
        assertTrue(fired.getBooleanExtra("REMINDER_RINGTONE_FLAG", false));
        assertEquals("Reminder set", ShadowToast.getTextOfLatestToast());

        assertEquals(label(when, "Daily"), text(editor, R.id.addTn_tv_reminder_time));

        // Edited to monthly with the sound off: the alarm carries the new values.
        dialog = open(editor.findViewById(R.id.addTn_tv_reminder_time));
        select(dialog, R.id.dialog_reminder_set_repeat, 3);    // Monthly
        dialog.findViewById(R.id.dialog_reminder_ena_ringtone).performClick();
        dialog.findViewById(R.id.dialog_reminder_save).performClick();
        idle();
        fired = shadowOf(alarms(editor).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(4, fired.getIntExtra("REMINDER_REPEAT_CODE", -1));
        assertFalse(fired.getBooleanExtra("REMINDER_RINGTONE_FLAG", true));
        backToHome(editor, R.id.addTn_btn_back);
        assertEquals(label(when, "Monthly"), cardReminder(R.id.home_text_note_reminder));
    }

    @Test
    public void checklistReminderRefusesAPastTimeThenSavesTomorrow() {
        AddChecklistNoteActivity editor = (AddChecklistNoteActivity) editorFromHome(R.id.fab_btn_add_checklist, AddChecklistNoteActivity.class);
        ((EditText) editor.findViewById(R.id.ed_note_title)).setText("Packing");
        // Here the dialog is opened from the reminder time label, not from the bell button.
        Dialog dialog = open(editor.findViewById(R.id.addCln_tv_reminder_time));
        Calendar now = Calendar.getInstance();
        select(dialog, R.id.dialog_reminder_select_date, 0);   // Today
        // The current minute today counts as past, as aTimeTodayMustBeAfterTheCurrentMinute spells
        // out.
        pickTime(dialog, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        assertEquals("This time has already passed", text(dialog, R.id.reminder_tv_time_over));
        dialog.findViewById(R.id.dialog_reminder_save).performClick();
        idle();
        // A refused save keeps the dialog open and writes neither a row nor an alarm.
        assertTrue(dialog.isShowing());
        assertNull(editor.dbHelper.getReminderForNote(editor.noteId, 2));
        assertTrue(alarms(editor).getScheduledAlarms().isEmpty());

        // Changing the date re-validates at once and clears the message before any save.
        select(dialog, R.id.dialog_reminder_select_date, 1);   // Tomorrow
        assertEquals("", text(dialog, R.id.reminder_tv_time_over));
        select(dialog, R.id.dialog_reminder_set_repeat, 2);    // Weekly
        dialog.findViewById(R.id.dialog_reminder_save).performClick();
        idle();

        assertFalse(dialog.isShowing());
        ReminderData saved = editor.dbHelper.getReminderForNote(editor.noteId, 2);
        // Weekly is spinner position 2, so the repeat code is 3; the ringtone was never touched,
        // so it stays off.
        assertEquals(3, saved.alarmType);
        assertFalse(saved.ringtoneEnabled);
        Calendar when = tomorrowAt(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        ScheduledAlarm alarm = alarms(editor).getNextScheduledAlarm();
        assertAt(when.getTimeInMillis(), alarm);
        assertEquals(2, shadowOf(alarm.operation).getSavedIntent().getIntExtra("REMINDER_NOTE_TYPE", -1));
        assertEquals(label(when, "Weekly"), text(editor, R.id.addCln_tv_reminder_time));

        dialog = open(editor.findViewById(R.id.addCln_tv_reminder_time));
        select(dialog, R.id.dialog_reminder_set_repeat, 3);    // Monthly
        dialog.findViewById(R.id.dialog_reminder_save).performClick();
        idle();
        assertEquals(4, shadowOf(alarms(editor).getNextScheduledAlarm().operation).getSavedIntent()
                .getIntExtra("REMINDER_REPEAT_CODE", -1));
        backToHome(editor, R.id.addCln_btn_back);
        assertEquals(label(when, "Monthly"), cardReminder(R.id.home_chl_reminder));
    }

    @Test
    public void firedAlarmNotifiesAndOpensTheNote() throws Exception {
        AddTextNoteActivity editor = textNoteWithReminder("Dentist", "Bring the x-ray");
        // The copy matters because onReceive redirects the intent it is given to
        // ReminderIntentService (see the component check at 293); without it, the alarm's saved
        // intent would change too.
        Intent fired = new Intent(shadowOf(alarms(editor).getNextScheduledAlarm().operation).getSavedIntent());

        // Fired at 9:05 local time (9:06 if the minute turns meanwhile).
        TimeZone zone = TimeZone.getDefault();
        // Minutes past UTC midnight now, m, give the offset (545 - m + 1440) % 1440, which makes
        // the local clock read 9:05. For example, at 14:00 UTC m is 840, the offset is 1145, and
        // it is folded to -295 minutes so it stays within ±12 h; 840 - 295 = 545, i.e. 9:05.
        int offset = (9 * 60 + 5 - (int) (System.currentTimeMillis() / 60000 % 1440) + 1440) % 1440;
        TimeZone.setDefault(new SimpleTimeZone((offset > 720 ? offset - 1440 : offset) * 60000, "Test"));
        try {
            new RemindReceiver().onReceive(app, fired);
        } finally {
            // The default zone is restored even if onReceive throws, so later tests see the real
            // zone.
            TimeZone.setDefault(zone);
        }

        // The notification is left to a job (the next alarm: firingSetsEachRepeatKindAgainAtItsNextTime).
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        // The receiver enqueues job 60 for ReminderIntentService instead of notifying itself. The
        // test then runs the work by hand, since no job runs in this test.
        assertEquals(60, jobs.get(0).getId());
        assertEquals(ReminderIntentService.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(ReminderIntentService.class.getName(), fired.getComponent().getClassName());

        ReminderIntentService service = Robolectric.buildService(ReminderIntentService.class, fired).create().get();
        service.onHandleWork(fired);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Notification id 1001 is the one this reminder's work posts; the same id is checked again
        // after the note is opened.
        Notification shown = notifications.getNotification(1001);
        assertEquals("Dentist", shown.extras.getString(Notification.EXTRA_TITLE));
        CharSequence[] lines = shown.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals("Bring the x-ray", lines[0].toString());
        // The last text line ends with the fire time in H:mm, so 9:05, or 9:06 if the minute
        // turned between setting the zone and formatting.
        assertTrue(lines[lines.length - 1].toString(), lines[lines.length - 1].toString().matches(".* 9:0[56]"));
        assertEquals("Detail", shown.actions[0].title.toString());

        // Sending the Detail action records an activity start on the application shadow, which is
        // read back next.
        shown.actions[0].actionIntent.send(0);
        Intent opening = shadowOf(app).getNextStartedActivity();
        assertEquals(AddTextNoteActivity.class.getName(), opening.getComponent().getClassName());
        AddTextNoteActivity opened = Robolectric.buildActivity(AddTextNoteActivity.class, opening).setup().get();
        idle();
        assertEquals(editor.noteId, opened.noteId);
        assertEquals("Dentist", text(opened, R.id.ed_note_title));
        // Opening the note from the notification removes notification 1001.
        assertNull(notifications.getNotification(1001));
    }

    @Test
    public void deleteRemovesTheReminderAndCancelsItsAlarm() {
        AddTextNoteActivity editor = textNoteWithReminder("Bins", "");
        assertNotNull(editor.dbHelper.getReminderForNote(editor.noteId, 1));

        Dialog dialog = open(editor.findViewById(R.id.addTn_tv_reminder_time));
        // Delete in the dialog removes the row, cancels the alarm, toasts, and empties the
        // editor's reminder label.
        dialog.findViewById(R.id.dialog_reminder_delete).performClick();
        idle();

        assertNull(editor.dbHelper.getReminderForNote(editor.noteId, 1));
        assertTrue(alarms(editor).getScheduledAlarms().isEmpty());
        assertEquals("Reminder deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(editor, R.id.addTn_tv_reminder_time));
    }

    @Test
    public void bootCompletedSetsEveryFutureReminderAgain() {
        NoteDatabase db = new NoteDatabase(app);
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Arguments by position: hour, minute, day, month, year, note type, note id, repeat code,
        // ringtone. This row is a checklist reminder next year with repeat code 1, sound on.
        long future = db.insertReminder(18, 45, 24, 12, nextYear, 2, 9L, 1, true);
        db.insertReminder(7, 0, 2, 1, 2020, 1, 6L, 1, false);              // one-time, passed
        // A past one-time reminder is dropped on boot, while a past repeating one is re-armed,
        // which gives two alarms.
        long daily = db.insertReminder(7, 0, 2, 1, 2020, 1, 7L, 2, false); // repeating, see bootSetsEachPast...

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        List<ScheduledAlarm> set = alarms(app).getScheduledAlarms();
        assertEquals(2, set.size());
        // The order of the scheduled alarms is not relied on; each PendingIntent's request code
        // equals its reminder id, which tells them apart.
        boolean firstIsFuture = shadowOf(set.get(0).operation).getRequestCode() == (int) future;
        ScheduledAlarm alarm = set.get(firstIsFuture ? 0 : 1);
        assertEquals((int) daily, shadowOf(set.get(firstIsFuture ? 1 : 0).operation).getRequestCode());
        Calendar expected = Calendar.getInstance();
        expected.set(nextYear, Calendar.DECEMBER, 24, 18, 45, 0);
        assertAt(expected.getTimeInMillis(), alarm);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals((int) future, intent.getIntExtra("REMINDER_ID", -1));
        assertEquals(9L, intent.getLongExtra("REMINDER_NOTE_ID", -1));
        assertEquals(2, intent.getIntExtra("REMINDER_NOTE_TYPE", -1));
        assertEquals(1, intent.getIntExtra("REMINDER_REPEAT_CODE", -1));
        assertTrue(intent.getBooleanExtra("REMINDER_RINGTONE_FLAG", false));
    }

    @Test
    public void restoreFromBackupSetsTheRestoredRemindersAgain() {
        long future = new NoteDatabase(app).insertReminder(7, 0, 2, 1, Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 5L, 1, false);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        idle();
        // Home starting alone does not arm the stored reminder; only the restore result below
        // does.
        assertTrue(alarms(home).getScheduledAlarms().isEmpty());

        home.openMenuItem(HomeActivity.MenuAction.NAV_BACKUP);
        idle();
        ShadowActivity.IntentForResult backup = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(BackupRestoreActivity.class.getName(), backup.intent.getComponent().getClassName());
        // A RESULT_OK from the backup screen makes Home recreate itself.
        shadowOf(home).receiveResult(backup.intent, Activity.RESULT_OK, new Intent());
        idle();

        // Home recreates itself; the new one sets the alarms again.
        ScheduledAlarm alarm = alarms(controller.get()).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals((int) future, shadowOf(alarm.operation).getRequestCode());
    }

    @Test
    public void firingSetsEachRepeatKindAgainAtItsNextTime() {
        long note = insertTextNote("Rent");
        // Indexed by repeat code: codes 2 to 5 step by day, week, month and year. Entries 0 and 1
        // are unused, because code 1 is one-time.
        int[] step = {0, 0, Calendar.DAY_OF_MONTH, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};
        for (int code = 1; code <= 5; code++) {
            // REMINDER_ID equals the code, so each pass has its own request code, and the check at
            // 395 shows the alarm read is the one just set.
            Intent fired = new Intent(app, RemindReceiver.class).putExtra("REMINDER_ID", code)
                    .putExtra("REMINDER_REPEAT_CODE", code).putExtra("REMINDER_NOTE_ID", note).putExtra("REMINDER_NOTE_TYPE", 1);
            // `next` is taken just before firing; the receiver computes from a slightly later
            // moment, and the slack covers it.
            Calendar next = Calendar.getInstance();
            new RemindReceiver().onReceive(app, fired);
            if (code == 1) {
                assertTrue("one-time", alarms(app).getScheduledAlarms().isEmpty());
                continue;
            }
            // Monthly and yearly: the same day and clock time (to the minute) a month or a year on.
            if (code >= 4) next.set(Calendar.SECOND, 0);
            next.add(step[code], 1);
            ScheduledAlarm alarm = alarms(app).getNextScheduledAlarm();
            assertEquals(code, shadowOf(alarm.operation).getRequestCode());
            assertAt(next.getTimeInMillis(), alarm);
        }
    }

    @Test
    public void bootSetsEachPastRepeatKindAgainAtItsNextTime() {
        NoteDatabase db = new NoteDatabase(app);
        // Daily, weekly and monthly stored for Friday 31 January 2020, yearly for 29 February 2020, all at 09:15.
        int[][] dayMonth = {{31, 1}, {31, 1}, {31, 1}, {29, 2}};
        int[] step = {Calendar.DAY_OF_MONTH, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};
        List<Long> ids = new java.util.ArrayList<>();
        // Note ids are 10 to 13 and repeat codes 2 to 5 (daily to yearly); all are text-note
        // reminders without sound.
        for (int k = 0; k < 4; k++) ids.add(db.insertReminder(9, 15, dayMonth[k][0], dayMonth[k][1], 2020, 1, 10L + k, k + 2, false));

        DeviceBootReceiver.rescheduleReminders(app);

        List<ScheduledAlarm> set = alarms(app).getScheduledAlarms();
        assertEquals(4, set.size());
        Calendar now = Calendar.getInstance();
        for (ScheduledAlarm alarm : set) {
            // The request code equals the reminder id, so its index in ids names the repeat kind
            // and stored date for this alarm.
            int k = ids.indexOf((long) shadowOf(alarm.operation).getRequestCode());
            Calendar stored = Calendar.getInstance();
            stored.clear();
            stored.set(2020, dayMonth[k][1] - 1, dayMonth[k][0], 9, 15, 0);
            // The first repeat after now, counted from the stored date (a short month keeps its last day).
            Calendar next = (Calendar) stored.clone();
            // Each candidate is stored plus n steps, not the previous candidate plus one step.
            // From a 31st, monthly steps land on each month's last day and then return to the
            // 31st, while chained steps would stay on the 30th or earlier. A leap day steps to the
            // 28th in other years.
            for (int n = 1; !next.after(now); n++) {
                next = (Calendar) stored.clone();
                next.add(step[k], n);
            }
            assertAt(next.getTimeInMillis(), alarm);
        }
    }

    @Test
    public void aTimeTodayMustBeAfterTheCurrentMinute() {
        AddTextNoteActivity text = Robolectric.buildActivity(AddTextNoteActivity.class).setup().get();
        AddChecklistNoteActivity list = Robolectric.buildActivity(AddChecklistNoteActivity.class).setup().get();
        TextView message = new TextView(app);
        View indicator = new View(app);
        Calendar now = Calendar.getInstance();
        // {minutes from now, refused}; cases that would cross midnight are left out.
        int[][] cases = {{0, 1}, {-60, 1}, {1, 0}, {24 * 60, 0}, {24 * 60 - 60, 0}};
        for (int[] c : cases) {
            Calendar when = (Calendar) now.clone();
            when.add(Calendar.MINUTE, c[0]);
            // Offsets under a day that land on another day are skipped: for example, -60 before
            // 01:00 falls on yesterday. The +24 h case is meant to be tomorrow.
            if (c[0] < 24 * 60 && when.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) continue;
            // Both editors get the same date and time, one through the text editor's fields and
            // one through the checklist's, so the two validators are compared on equal input.
            text.day = list.reminderDay = when.get(Calendar.DAY_OF_MONTH);
            text.month = list.reminderMonth = when.get(Calendar.MONTH) + 1;
            text.year = list.reminderYear = when.get(Calendar.YEAR);
            text.hour = list.reminderHour = when.get(Calendar.HOUR_OF_DAY);
            text.minute = list.reminderMinute = when.get(Calendar.MINUTE);
            String expected = c[1] == 1 ? "This time has already passed" : "";
            // The indicator and message are bare views, so only the message text and the invalid
            // flag are checked.
            AddTextNoteActivity.validateReminderTime(text, indicator, message);
            assertEquals(c[0] + " min", c[1] == 1, text.timeInvalid);
            assertEquals(expected, message.getText().toString());
            AddChecklistNoteActivity.validateReminderTime(list, indicator, message);
            assertEquals(c[0] + " min", c[1] == 1, list.isReminderTimeInvalid);
            assertEquals(expected, message.getText().toString());
        }
    }

    @Test
    public void theDefaultTimeSavedAsItIsLiesAhead() {
        AddTextNoteActivity text = Robolectric.buildActivity(AddTextNoteActivity.class).setup().get();
        AddChecklistNoteActivity list = Robolectric.buildActivity(AddChecklistNoteActivity.class).setup().get();
        idle();
        // Half past the next hour: from 23:00 on that is 00:30 tomorrow.
        Calendar next = Calendar.getInstance();
        // Adding to HOUR_OF_DAY rolls over into the next day.
        next.add(Calendar.HOUR_OF_DAY, 1);
        next.set(Calendar.MINUTE, 30);
        next.set(Calendar.SECOND, 0);
        for (Activity editor : new Activity[] {text, list}) {
            ((EditText) editor.findViewById(R.id.ed_note_title)).setText("Keys");
            // Saving the dialog untouched uses its default time, which must already lie ahead.
            // Each editor's alarms are read through its own context.
            Dialog dialog = open(editor.findViewById(editor == text ? R.id.addTn_btn_notification : R.id.addCln_btn_notification));
            dialog.findViewById(R.id.dialog_reminder_save).performClick();
            idle();
            assertAt(next.getTimeInMillis(), alarms(editor).getNextScheduledAlarm());
        }
    }

    @Test
    public void reminderLabelOnTheCardAndInTheNote() {
        long note = insertTextNote("Rent");
        Calendar now = Calendar.getInstance();
        // A text-note reminder at 09:05 on the 5th of March this year, repeating monthly (code 4).
        // Being this year, the card omits the year.
        new NoteDatabase(app).insertReminder(9, 5, 5, 3, now.get(Calendar.YEAR), 1, note, 4, false);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        assertEquals("05 Mar, 09:05, Monthly", cardReminder(R.id.home_text_note_reminder));

        Intent view = new Intent(app, AddTextNoteActivity.class).putExtra("VIEW_TN_DETAIL", true).putExtra("TEXT_NOTE_ID", note);
        AddTextNoteActivity opened = Robolectric.buildActivity(AddTextNoteActivity.class, view).setup().get();
        // Once 5 March has passed the note shows only the clock time and the repeat.
        boolean passed = now.get(Calendar.MONTH) > Calendar.MARCH
                || now.get(Calendar.MONTH) == Calendar.MARCH && now.get(Calendar.DAY_OF_MONTH) > 5;
        // After the date, the note shows the hour unpadded and drops the date, while the card at
        // 483 keeps the full date.
        assertEquals(passed ? "9:05, Monthly" : "05 Mar, 09:05, Monthly", text(opened, R.id.addTn_tv_reminder_time));
    }
}

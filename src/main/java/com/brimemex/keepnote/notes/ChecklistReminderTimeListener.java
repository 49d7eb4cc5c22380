/*
 * Handles the checklist reminder's time spinner. Morning, Afternoon and Evening store the fixed
 * times 8:00, 13:00 and 18:00. Specific Time opens a 24-hour TimePickerDialog whose
 * ChecklistTimeSetListener stores the chosen time later. After a selection the hint text is
 * rebuilt and the reminder is validated.
 */
package com.brimemex.keepnote.notes;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brimemex.keepnote.R;

import app.text.StringHelper;
import app.notes.reminder.StringArrayAdapter;
import com.brimemex.utils.AppUtils;

import java.util.Calendar;

public class ChecklistReminderTimeListener implements AdapterView.OnItemSelectedListener {
    public final AddChecklistNoteActivity owner;
    public final View rootView;
    public final StringArrayAdapter adapter;

    public ChecklistReminderTimeListener(AddChecklistNoteActivity owner,
                         View rootView, StringArrayAdapter adapter) {
        this.owner = owner;
        this.rootView = rootView;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TextView mTvTimeOver = rootView.findViewById(R.id.reminder_tv_time_over);
        View timeFieldIndicator = rootView.findViewById(R.id.reminder_time_field_indicator);

        switch (position) {
            case 0:// Morning
                // With skipRepeatEvent set, selecting Morning leaves the stored time alone and
                // also skips the hint refresh and validation.
                if (owner.skipRepeatEvent) return;

                owner.reminderHour = 8;
                owner.reminderMinute = 0;
                break;
            case 1:// Afternoon
                owner.reminderHour = 13;
                owner.reminderMinute = 0;
                break;
            case 2:// Evening
                owner.reminderHour = 18;
                owner.reminderMinute = 0;
                break;
            case 3:// Specific Time
                // The picker opens at the current hour and minute; nothing is stored until the
                // user confirms.
                final Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);

                //Init reminder dialog.
                int themeId = owner.isDarkMode ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : 0;
                TimePickerDialog timePickerDialog =
                        new TimePickerDialog(owner, themeId,
                                new ChecklistTimeSetListener(this, timeFieldIndicator, mTvTimeOver), hour, minute, true);
                timePickerDialog.show();
                break;
        }

        // For Specific Time this runs before the user picks, using the previously stored time. The
        // hint is built from the hour joined by " : " through StringHelper.appendCodeAndText,
        // followed by the minute run through AppUtils.padTwoDigits.
        StringBuilder builder = new StringBuilder();
        StringHelper.appendCodeAndText(owner.reminderHour, builder, " : ");
        adapter.hintText = builder.append(AppUtils.padTwoDigits(owner.reminderMinute)).toString();
        adapter.notifyDataSetChanged();

        //Validate reminder time.
        AddChecklistNoteActivity.validateReminderTime(owner, timeFieldIndicator , mTvTimeOver);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {}
}

/*
 * Handles the checklist reminder's date spinner. Today and Tomorrow write the date straight into
 * the activity. Specific Date opens a DatePickerDialog whose ChecklistDateSetListener writes the
 * date later. After a selection the hint and validation are refreshed, except when skipRepeatEvent
 * cuts the Today case short.
 */
package com.brimemex.keepnote.notes;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brimemex.keepnote.R;

import app.notes.reminder.StringArrayAdapter;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ChecklistReminderDateListener implements AdapterView.OnItemSelectedListener {
    public final AddChecklistNoteActivity owner;
    public final View rootView;
    public final StringArrayAdapter adapter;

    public ChecklistReminderDateListener(AddChecklistNoteActivity owner,
                                    View rootView, StringArrayAdapter adapter) {
        this.owner = owner;
        this.rootView = rootView;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both views belong to the reminder dialog's rootView, not the activity, and are passed on
        // to validation and to the date listener.
        TextView mTvTimeOver = rootView.findViewById(R.id.reminder_tv_time_over);
        View timeFieldIndicator = rootView.findViewById(R.id.reminder_time_field_indicator);

        switch (position) {
            case 0:// Today
                // With skipRepeatEvent set, selecting Today leaves the stored date alone and skips
                // the hint refresh and validation.
                if (owner.skipRepeatEvent) return;

                final Calendar c = Calendar.getInstance();
                owner.reminderDay = c.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based, so one is added to store months as 1 to 12.
                owner.reminderMonth = c.get(Calendar.MONTH) + 1;
                owner.reminderYear = c.get(Calendar.YEAR);
                break;
            case 1:// Tomorrow
                GregorianCalendar tomorrow = new GregorianCalendar();
                // Adding a day through the calendar rolls over month and year ends, so the last
                // day of a month becomes day 1 of the next month.
                tomorrow.add(Calendar.DAY_OF_MONTH, 1);
                owner.reminderDay = tomorrow.get(Calendar.DAY_OF_MONTH);
                owner.reminderMonth = tomorrow.get(Calendar.MONTH) + 1;
                owner.reminderYear = tomorrow.get(Calendar.YEAR);
                break;
            case 2:// Specific Date
                final Calendar c1 = Calendar.getInstance();
                int day = c1.get(Calendar.DAY_OF_MONTH);
                int month = c1.get(Calendar.MONTH);
                int year = c1.get(Calendar.YEAR);

                //Init reminder date dialog.
                int themeId = owner.isDarkMode ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : 0;
                DatePickerDialog datePickerDialog =
                        new DatePickerDialog(owner, themeId,
                                new ChecklistDateSetListener(this, timeFieldIndicator, mTvTimeOver), year, month, day);
                //set minimum date to prevent picking a past date.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
                break;
        }

        // For Specific Date this runs at once with the previously stored date; the picker's
        // listener refreshes it again once a date is set. Positions beyond 2 change nothing and
        // only refresh the hint.
        adapter.hintText = owner.reminderDay + "/" + owner.reminderMonth + "/" + owner.reminderYear;
        adapter.notifyDataSetChanged();

        //Validate reminder time.
        AddChecklistNoteActivity.validateReminderTime(owner, timeFieldIndicator , mTvTimeOver);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {}
}

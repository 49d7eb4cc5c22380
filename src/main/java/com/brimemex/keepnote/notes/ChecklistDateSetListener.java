/*
 * Receives the date chosen in the checklist reminder's date picker. It stores day, month and year
 * on the owning activity, rewrites the spinner's hint text and re-runs the reminder validation.
 */
package com.brimemex.keepnote.notes;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

public class ChecklistDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ChecklistReminderDateListener outer;
    public final View indicatorView;
    public final TextView timeOverText;

    public ChecklistDateSetListener(ChecklistReminderDateListener outer, View indicatorView, TextView timeOverText) {
        this.outer = outer;
        this.indicatorView = indicatorView;
        this.timeOverText = timeOverText;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        outer.owner.reminderDay = dayOfMonth;
        // DatePicker months are zero-based, so monthOfYear 2 is stored as month 3.
        outer.owner.reminderMonth = monthOfYear + 1;
        outer.owner.reminderYear = year;

        // The hint has no zero padding: day 5, monthOfYear 2 gives "5/3/" followed by the year.
        outer.adapter.hintText = outer.owner.reminderDay + "/" + outer.owner.reminderMonth + "/" + outer.owner.reminderYear;
        outer.adapter.notifyDataSetChanged();

        //Validate reminder time.
        AddChecklistNoteActivity.validateReminderTime(outer.owner, indicatorView, timeOverText);
    }
}

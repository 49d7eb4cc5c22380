/*
 * Receives the time chosen in the checklist reminder's time picker. It stores hour and minute on
 * the owning activity, rebuilds the spinner's hint the same way ChecklistReminderTimeListener
 * does, and re-runs validation with the views that listener passed in.
 */
package com.brimemex.keepnote.notes;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import app.text.StringHelper;
import com.brimemex.utils.AppUtils;

public class ChecklistTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final ChecklistReminderTimeListener outer;
    public final View indicatorView;
    public final TextView timeOverText;

    public ChecklistTimeSetListener(ChecklistReminderTimeListener outer, View indicatorView, TextView timeOverText) {
        this.outer = outer;
        this.indicatorView = indicatorView;
        this.timeOverText = timeOverText;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // hourOfDay is in 24-hour form (0 to 23), matching the picker opened with 24-hour mode.
        outer.owner.reminderHour = hourOfDay;
        outer.owner.reminderMinute = minute;

        // Uses the same hint format as the spinner listener, so the hint looks the same whether a
        // preset or a picked time was chosen.
        StringBuilder builder = new StringBuilder();
        StringHelper.appendCodeAndText(outer.owner.reminderHour, builder, " : ");
        outer.adapter.hintText = builder.append(AppUtils.padTwoDigits(outer.owner.reminderMinute)).toString();
        outer.adapter.notifyDataSetChanged();

        //Validate reminder time.
        AddChecklistNoteActivity.validateReminderTime(outer.owner, indicatorView, timeOverText);
    }
}

/*
 * Receives the date chosen in the text-note reminder's date picker. It stores day, month and year
 * on AddTextNoteActivity, rewrites the spinner hint and validates the reminder against the views
 * captured when the picker was opened.
 */
package com.brimemex.keepnote.notes;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

public class TextDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final TextReminderDateListener outer;
    public final View indicatorView;
    public final TextView timeOverText;

    public TextDateSetListener(TextReminderDateListener outer, View indicatorView, TextView timeOverText) {
        this.outer = outer;
        this.indicatorView = indicatorView;
        this.timeOverText = timeOverText;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        outer.owner.day = dayOfMonth;
        // DatePicker months are zero-based, so monthOfYear 0 is stored as month 1.
        outer.owner.month = monthOfYear + 1;
        outer.owner.year = year;

        // The hint has no zero padding: day 7, monthOfYear 0 gives "7/1/" followed by the year.
        outer.adapter.hintText = outer.owner.day + "/" + outer.owner.month + "/" + outer.owner.year;
        outer.adapter.notifyDataSetChanged();

        //Validate reminder time.
        AddTextNoteActivity.validateReminderTime(outer.owner, indicatorView, timeOverText);
    }
}

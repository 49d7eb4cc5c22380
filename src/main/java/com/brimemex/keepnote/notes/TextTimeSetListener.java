/*
 * Receives the time chosen in the text-note reminder's time picker. It stores hour and minute on
 * AddTextNoteActivity, rebuilds the spinner hint in the format TextReminderTimeListener uses, and
 * validates the reminder with the indicator and warning views captured when the picker was opened.
 */
package com.brimemex.keepnote.notes;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import app.text.StringHelper;
import com.brimemex.utils.AppUtils;

public class TextTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final TextReminderTimeListener outer;
    public final View indicatorView;
    public final TextView timeOverText;

    public TextTimeSetListener(TextReminderTimeListener outer, View indicatorView, TextView timeOverText) {
        this.outer = outer;
        this.indicatorView = indicatorView;
        this.timeOverText = timeOverText;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // hourOfDay runs from 0 to 23 because the picker was opened in 24-hour mode.
        outer.owner.hour = hourOfDay;
        outer.owner.minute = minute;

        // The hint is rebuilt here as well, because the spinner listener already drew it with the
        // time stored before the user picked.
        StringBuilder builder = new StringBuilder();
        StringHelper.appendCodeAndText(outer.owner.hour, builder, " : ");
        outer.adapter.hintText = builder.append(AppUtils.padTwoDigits(outer.owner.minute)).toString();
        outer.adapter.notifyDataSetChanged();

        //Validate reminder time.
        AddTextNoteActivity.validateReminderTime(outer.owner, indicatorView, timeOverText);
    }
}

/*
 * Handles the text-note reminder's time spinner. Morning, Afternoon and Evening store 8:00, 13:00
 * and 18:00 on AddTextNoteActivity. Specific Time opens a 24-hour TimePickerDialog whose
 * TextTimeSetListener stores the chosen time. After a handled selection the hint text is rebuilt
 * and the reminder is validated.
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

public class TextReminderTimeListener implements AdapterView.OnItemSelectedListener {
    public final AddTextNoteActivity owner;
    public final View rootView;
    public final StringArrayAdapter adapter;

    public TextReminderTimeListener(AddTextNoteActivity owner, View rootView, StringArrayAdapter adapter) {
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
                // With skipRepeatEvent set, Morning leaves hour and minute unchanged and skips the
                // hint refresh and validation.
                if (owner.skipRepeatEvent) return;

                owner.hour = 8;
                owner.minute = 0;
                break;
            case 1:// Afternoon
                owner.hour = 13;
                owner.minute = 0;
                break;
            case 2:// Evening
                owner.hour = 18;
                owner.minute = 0;
                break;
            case 3:// Specific Time
                // The picker is seeded with the current time; owner.hour and owner.minute change
                // only when the user confirms.
                final Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);

                //Init reminder dialog.
                int themeId = owner.darkMode ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : 0;
                TimePickerDialog timePickerDialog =
                        new TimePickerDialog(owner, themeId,
                                new TextTimeSetListener(this, timeFieldIndicator, mTvTimeOver), hour, minute, true);
                timePickerDialog.show();
                break;
        }

        // For Specific Time this runs before the user picks, showing the previously stored time.
        // The hint is the hour joined with " : " through StringHelper.appendCodeAndText, then the
        // minute from AppUtils.padTwoDigits.
        StringBuilder builder = new StringBuilder();
        StringHelper.appendCodeAndText(owner.hour, builder, " : ");
        adapter.hintText = builder.append(AppUtils.padTwoDigits(owner.minute)).toString();
        adapter.notifyDataSetChanged();

        //Validate reminder time.
        AddTextNoteActivity.validateReminderTime(owner, timeFieldIndicator , mTvTimeOver);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        //nothing to do
    }
}

/*
 * Looks up a checklist card's views once and applies the text size and fonts, which stay fixed for
 * the holder's life. It also wires taps to the listener, so the adapter only fills in content on
 * each bind.
 */
package app.checklist.view;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.keepnote.R;

import app.checklist.ChecklistListener;
import d.d.a.a.ViewHolder;
import com.brimemex.utils.AppUtils;

public class ChecklistViewHolder extends ViewHolder {

    public TextView titleView;
    public TextView dateTimeView;
    public TextView percentageView;
    public LinearLayout checkboxGroup;
    public LinearLayout imageGroup;
    public LinearLayout reminderGroup;
    public TextView reminderView;
    public LinearLayout timeViewGroup;


    public ChecklistViewHolder(View itemView, ChecklistListener listener, int textSize, int fontStyle) {
        super(itemView);

        Typeface titleFont = AppUtils.getFontTypeface(itemView.getContext(), fontStyle, true);
        Typeface bodyFont = AppUtils.getFontTypeface(itemView.getContext(), fontStyle, false);

        titleView = itemView.findViewById(R.id.home_chl_brief_title);
        // (textSize + 2) - 2 equals textSize, so the title uses the given size: 16 gives 16 sp,
        // two above the rows set in bind.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (textSize + 2) - 2);
        dateTimeView = itemView.findViewById(R.id.home_chl_brief_date_time);
        percentageView = itemView.findViewById(R.id.home_chl_percentage);
        checkboxGroup = itemView.findViewById(R.id.home_chl_checkbox_group);
        imageGroup = itemView.findViewById(R.id.home_chl_image_group);
        reminderGroup = itemView.findViewById(R.id.home_chl_reminder_group);
        reminderView = itemView.findViewById(R.id.home_chl_reminder);
        // Fonts are applied only when both typefaces load; otherwise all of these views keep their
        // layout fonts.
        if (titleFont != null && bodyFont != null) {
            titleView.setTypeface(titleFont);
            dateTimeView.setTypeface(bodyFont);
            percentageView.setTypeface(bodyFont);
            reminderView.setTypeface(bodyFont);
        }
        timeViewGroup = itemView.findViewById(R.id.home_chl_brief_time_view_group);

        // One pair of listeners per holder. They read the position at tap time, so a recycled
        // holder reports its current item.
        itemView.setOnClickListener(new ItemClickListener(this, listener));
        itemView.setOnLongClickListener(new ItemLongClickListener(this, listener));
    }
}

/*
 * Holds the views of one note card and sets their text sizes and typefaces once, when the holder
 * is created. The title gets the bold-variant typeface and the other texts the regular one. Both
 * typefaces are applied only when both resolve. A tap or long press on the card reports the
 * holder's position to the listener.
 */
package ui.home.textnote;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.keepnote.R;

import d.d.a.a.ViewHolder;
import app.checklist.ChecklistListener;
import com.brimemex.utils.AppUtils;

public class TextNoteViewHolder extends ViewHolder {

    public TextView dateTimeView;
    public TextView titleView;
    public TextView contentView;
    public LinearLayout imageGroup;
    public LinearLayout reminderGroup;
    public TextView reminderView;
    public LinearLayout timeViewGroup;

    public TextNoteViewHolder(View itemView, ChecklistListener listener, int baseTextSize, int fontIndex) {
        super(itemView);
        // The body text is two units smaller than the base, and the title goes back to the base
        // size. E.g. base 16 gives a 16sp title and a 14sp preview.
        int descTextSize = baseTextSize - 2;
        Typeface titleTypeface = AppUtils.getFontTypeface(itemView.getContext(), fontIndex, true);
        Typeface contentTypeface = AppUtils.getFontTypeface(itemView.getContext(), fontIndex, false);
        titleView = itemView.findViewById(R.id.home_tn_brief_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, descTextSize + 2);
        contentView = itemView.findViewById(R.id.home_tn_brief_content);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, descTextSize);
        dateTimeView = itemView.findViewById(R.id.home_tn_brief_date_time);
        imageGroup = itemView.findViewById(R.id.home_tn_image_group);
        reminderGroup = itemView.findViewById(R.id.home_text_note_reminder_group);
        reminderView = itemView.findViewById(R.id.home_text_note_reminder);
        // If either typeface is missing, all four texts keep the layout's font, so title and body
        // never mix fonts.
        if (titleTypeface != null && contentTypeface != null) {
            titleView.setTypeface(titleTypeface);
            contentView.setTypeface(contentTypeface);
            dateTimeView.setTypeface(contentTypeface);
            reminderView.setTypeface(contentTypeface);
        }
        timeViewGroup = itemView.findViewById(R.id.home_tn_brief_time_view_group);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position goes to the listener, which maps it back to a note.
                listener.onItemClick(getPosition());
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onItemLongClick(getPosition());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }
}

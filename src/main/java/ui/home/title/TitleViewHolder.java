/*
 * Holds a header's title view and applies the regular-variant typeface for the chosen font. When
 * the font does not resolve, the layout's own font is kept.
 */
package ui.home.title;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.keepnote.R;

import d.d.a.a.ViewHolder;
import com.brimemex.utils.AppUtils;

public class TitleViewHolder extends ViewHolder {

    public TextView titleView;

    public TitleViewHolder(View itemView, int fontIndex) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_homescreen_title);
        Typeface typeface = AppUtils.getFontTypeface(itemView.getContext(), fontIndex, false);
        if (typeface != null) {
            titleView.setTypeface(typeface);
        }
        LinearLayout titleLinear = itemView.findViewById(R.id.tv_homescreen_title_layout);
    }
}

/*
 * Finds the title TextView once when the row is created, so each bind only has to set its text.
 */
package app.search.title;

import android.view.View;
import android.widget.TextView;

import com.brimemex.keepnote.R;

import d.d.a.a.ViewHolder;

public class TitleViewHolder extends ViewHolder {
    public TextView titleView;

    public TitleViewHolder(View v){
        super(v);
        titleView = v.findViewById(R.id.tv_search_title);
    }
}

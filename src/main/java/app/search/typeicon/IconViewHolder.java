/*
 * Caches the icon, name and count views of a search_type_item row and sets a tap listener on the
 * whole row. The icon is left to each bind, because icon rows show a drawable per item, unlike
 * type rows.
 */
package app.search.typeicon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.keepnote.R;

import d.d.a.a.ViewHolder;
import app.search.SearchItemSelector;

public class IconViewHolder extends ViewHolder {
    public ImageView iconView;
    public TextView nameView, countView;

    public IconViewHolder(View view, SearchItemSelector callback) {
        super(view);
        iconView = view.findViewById(R.id.img_search_type_icon);
        nameView = view.findViewById(R.id.tv_search_type_name);
        countView = view.findViewById(R.id.tv_num_note_in_type);
        view.setOnClickListener(new IconItemClickListener(this, callback));
    }
}

/*
 * Binds IconItem rows into the same search_type_item layout used for type rows, setting the icon
 * drawable, name and note count for each item. sortOrder is not read here, and each holder gets
 * the SearchItemSelector.
 */
package app.search.typeicon;

import android.view.ViewGroup;

import com.brimemex.keepnote.R;

import d.d.a.a.ListItem;
import d.d.a.a.RecyclerAdapter;
import d.d.a.a.ViewHolder;
import app.search.SearchItemSelector;

public class IconAdapter extends RecyclerAdapter<IconItem, IconViewHolder> {
    public SearchItemSelector callback;

    public IconAdapter(SearchItemSelector callback) {
        super(IconItem.class);
        this.callback = callback;
    }

    @Override
    public void bindViewHolder(ListItem item, ViewHolder holder) {
        IconItem icon = (IconItem) item;
        IconViewHolder typeHolder = (IconViewHolder) holder;
        typeHolder.iconView.setImageResource(icon.iconRes);
        typeHolder.nameView.setText(icon.name);
        // Concatenation turns the count into text, e.g. 4 becomes "4", so setText does not take it
        // as a resource id.
        typeHolder.countView.setText(icon.noteCount+"");
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new IconViewHolder(inflate(R.layout.search_type_item, parent), callback);
    }
}

/*
 * Binds TitleItem rows from the search_title_item layout by copying each item's text into the
 * holder's TextView. Unlike the other search adapters it takes no selector, so title rows get no
 * tap handling.
 */
package app.search.title;

import android.view.ViewGroup;

import com.brimemex.keepnote.R;

import ui.home.title.TitleItem;
import d.d.a.a.ListItem;
import d.d.a.a.RecyclerAdapter;
import d.d.a.a.ViewHolder;

public class TitleAdapter extends RecyclerAdapter<TitleItem, TitleViewHolder> {

    public TitleAdapter() {
        super(TitleItem.class);
    }
    @Override
    public void bindViewHolder(ListItem item, ViewHolder holder) {
        TitleItem titleItem = (TitleItem) item;
        TitleViewHolder titleHolder = (TitleViewHolder)holder;
        titleHolder.titleView.setText(titleItem.text);
    }
    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new TitleViewHolder(inflate(R.layout.search_title_item, parent));
    }
}

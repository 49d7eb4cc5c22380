package app.search.title;

import android.view.ViewGroup;

import com.brimemex.keepnote.R;

import ui.home.title.TitleItem;
import recycler.renderer.ListItem;
import recycler.renderer.RecyclerAdapter;
import recycler.renderer.ViewHolder;

/**
 * Header rows; the item type TitleItem comes from ui.home.title.
 */
public class TitleAdapter extends RecyclerAdapter<TitleItem, TitleViewHolder> {

    public TitleAdapter() {
        super(TitleItem.class);
    }
    @Override
    public void bindItem(ListItem item, ViewHolder holder) {
        TitleItem titleItem = (TitleItem) item;
        TitleViewHolder titleHolder = (TitleViewHolder)holder;
        // Shows the item's text as given.
        titleHolder.titleView.setText(titleItem.text);
    }
    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new TitleViewHolder(inflate(R.layout.search_title_item, parent));
    }
}

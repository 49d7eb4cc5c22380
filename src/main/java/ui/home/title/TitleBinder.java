/*
 * Binds section headers in the home list. A header with text wraps its content; an empty header is
 * hidden and set to zero height, so it takes no space. In a staggered grid, every header spans all
 * columns instead of sitting in one.
 */
package ui.home.title;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brimemex.keepnote.R;

import d.d.a.a.ViewHolder;
import d.d.a.a.ListItem;
import d.d.a.a.RecyclerAdapter;

public class TitleBinder extends RecyclerAdapter<TitleItem, TitleViewHolder> {

    public int fontIndex;

    public TitleBinder(int fontIndex) {
        super(TitleItem.class);
        this.fontIndex = fontIndex;
    }

    @Override
    public void bindViewHolder(ListItem item, ViewHolder holder) {
        final TitleItem titleItem = (TitleItem) item;
        TitleViewHolder viewHolder = (TitleViewHolder) holder;

        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();

        // text must not be null. An empty string hides the header.
        if (!titleItem.text.equals("")) {
            viewHolder.titleView.setText(titleItem.text);
            viewHolder.itemView.setVisibility(View.VISIBLE);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        } else {
            viewHolder.itemView.setVisibility(View.GONE);
            // Zero height as well as GONE, so the row leaves no gap in the grid.
            params.height = 0;
        }
        viewHolder.itemView.setLayoutParams(params);

        // Only the staggered-grid layout params have a full-span flag; other layout managers skip
        // this step.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) params;
            layoutParams.setFullSpan(true);
        }
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new TitleViewHolder(inflate(R.layout.home_screen_title_item, parent), fontIndex);
    }
}

/*
 * Reports a tap on an icon row to the SearchItemSelector as this holder's adapter position, read
 * at tap time rather than at creation.
 */
package app.search.typeicon;

import android.view.View;

import app.search.SearchItemSelector;

public final class IconItemClickListener implements View.OnClickListener {
    public final SearchItemSelector callback;
    public final IconViewHolder holder;

    public IconItemClickListener(IconViewHolder h, SearchItemSelector c) {
        holder = h;
        callback = c;
    }
    @Override
    public void onClick(View v) {
        callback.onItemSelected(holder.getAdapterPosition());
    }

}

/*
 * Sends a tap on a colour row to the SearchItemSelector as the holder's adapter position, read at
 * tap time so it matches where the row sits now.
 */
package app.search.color;

import android.view.View;

import app.search.SearchItemSelector;

public final class ColorItemClickListener implements View.OnClickListener {
    public final SearchItemSelector callback;
    public final ColorViewHolder holder;

    public ColorItemClickListener(ColorViewHolder h, SearchItemSelector c) {
        holder = h;
        callback = c;
    }

    @Override
    public void onClick(View v) {
        callback.onItemSelected(holder.getAdapterPosition());
    }

}

/*
 * Reports a tap on a type row to the SearchItemSelector as the holder's adapter position, read
 * when the tap happens.
 */
package app.search.type;

import android.view.View;

import app.search.SearchItemSelector;

public final class TypeItemClickListener implements View.OnClickListener {
    public final SearchItemSelector callback;
    public final TypeViewHolder holder;

    public TypeItemClickListener(TypeViewHolder h, SearchItemSelector c) {
        holder = h;
        callback = c;
    }

    @Override
    public void onClick(View v) {
        callback.onItemSelected(holder.getAdapterPosition());
    }

}

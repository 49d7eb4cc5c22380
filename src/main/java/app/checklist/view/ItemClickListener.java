/*
 * Forwards a card tap to the listener, with the holder's adapter position read at the moment of
 * the tap.
 */
package app.checklist.view;

import android.view.View;

import app.checklist.ChecklistListener;

public final class ItemClickListener implements View.OnClickListener {

    public final ChecklistViewHolder holder;
    public final ChecklistListener listener;

    public ItemClickListener(ChecklistViewHolder holder, ChecklistListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        listener.onItemClick(holder.getAdapterPosition());
    }
}

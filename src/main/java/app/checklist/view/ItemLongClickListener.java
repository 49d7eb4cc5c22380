/*
 * Forwards a long press to the listener with the holder's adapter position at press time.
 */
package app.checklist.view;

import android.view.View;

import app.checklist.ChecklistListener;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final ChecklistViewHolder holder;
    public final ChecklistListener listener;

    public ItemLongClickListener(ChecklistViewHolder holder, ChecklistListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final boolean onLongClick(View v) {
        listener.onItemLongClick(holder.getAdapterPosition());
        // Returning true consumes the press, so no ordinary click follows it.
        return true;
    }
}

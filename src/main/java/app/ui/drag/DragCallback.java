package app.ui.drag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.s.c_2;
import b.s.e.o;

import app.note.ui.NoteActivityHolder;

public class DragCallback extends o.d_2 {
    public NoteActivityHolder host;

    public DragCallback(NoteActivityHolder host) {
        this.host = host;
    }

    // restores the row's elevation, offset and opacity after it has been dragged
    @Override
    public void a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        Object originalElevation = itemView.getTag(c_2.item_touch_helper_previous_elevation);
        // Elevation is restored only when the tag holds a Float. The tag is cleared regardless, so
        // a later drag does not reuse a stale value.
        if (originalElevation instanceof Float) {
            itemView.setElevation((Float) originalElevation);
        }
        itemView.setTag(c_2.item_touch_helper_previous_elevation, null);

        itemView.setTranslationX(0F);
        itemView.setTranslationY(0F);
        viewHolder.itemView.setAlpha(1F);
    }
}

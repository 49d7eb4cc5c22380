package app.ui.drag;

import android.view.View;

import androidx.recyclerview.R;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.note.ui.NoteActivityHolder;
import app.ui.checklist.CheckboxViewHolder;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

import java.util.Collections;

public class DragCallback extends ItemTouchHelper.Callback {
    public NoteActivityHolder host;

    public DragCallback(NoteActivityHolder host) {
        this.host = host;
    }

    // only checklist rows move, up or down; nothing is swiped
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!(viewHolder instanceof CheckboxViewHolder)) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    // swaps the dragged row with the checklist row under it, in both lists; checkbox index = item
    // list position - 2 (tag and title rows come first)
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (!(target instanceof CheckboxViewHolder)) {
            return false;
        }
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        AddChecklistNoteActivity activity = host.activity;
        Collections.swap(activity.itemList, from, to);
        Collections.swap(activity.checkboxList, from - 2, to - 2);
        recyclerView.getAdapter().notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    // restores the row's elevation, offset and opacity after it has been dragged
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        Object originalElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        // Elevation is restored only when the tag holds a Float. The tag is cleared regardless, so
        // a later drag does not reuse a stale value.
        if (originalElevation instanceof Float) {
            itemView.setElevation((Float) originalElevation);
        }
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);

        itemView.setTranslationX(0F);
        itemView.setTranslationY(0F);
        viewHolder.itemView.setAlpha(1F);
    }
}

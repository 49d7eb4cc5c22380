/*
 * Binds checklist records to their rows. Each bind copies a record's text and done flag into the
 * row, strikes through finished text, and may move focus to the row. The row holder is also the
 * field's text watcher, so binding detaches it, sets the text, then reattaches it, and the holder
 * then writes later typing back into the activity's item list. host must be a
 * ChecklistNoteCallback, and each new holder receives the same host, text size, font and drag
 * starter.
 */
package app.ui.checklist;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.brimemex.keepnote.R;

import d.d.a.a.ViewHolder;
import d.d.a.a.ListItem;
import d.d.a.a.RecyclerAdapter;
import app.note.model.ItemRecord;
import app.note.ui.ChecklistMarker;
import app.note.ui.ChecklistNoteCallback;
import app.ui.drag.DragStarter;

public class CheckboxItemAdapter extends RecyclerAdapter<ItemRecord, CheckboxViewHolder> {
    public ChecklistMarker host;
    public int textSize;
    public int fontId;

    public DragStarter dragStarter;

    public CheckboxItemAdapter(ChecklistMarker host, int textSize, int fontId,
                               DragStarter dragStarter) {
        super(ItemRecord.class);
        this.host = host;
        this.textSize = textSize;
        this.fontId = fontId;
        this.dragStarter = dragStarter;
    }

    @Override
    public void bindViewHolder(ListItem item, ViewHolder holder) {
        ItemRecord itemRecord = (ItemRecord) item;
        CheckboxViewHolder checkboxViewHolder = (CheckboxViewHolder) holder;

        int position = checkboxViewHolder.getAdapterPosition();

        // Detached first so that setText below is not taken for typing, which would mark the
        // record modified.
        checkboxViewHolder.contentEdit.removeTextChangedListener(checkboxViewHolder);
        checkboxViewHolder.contentEdit.setText(itemRecord.text);
        checkboxViewHolder.checkBox.setChecked(itemRecord.done);
        if (itemRecord.done) {
            checkboxViewHolder.contentEdit.setPaintFlags(checkboxViewHolder.contentEdit.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            checkboxViewHolder.contentEdit.setPaintFlags(checkboxViewHolder.contentEdit.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        checkboxViewHolder.position = position;
        checkboxViewHolder.contentEdit.addTextChangedListener(checkboxViewHolder);
        checkboxViewHolder.contentEdit.setSelection(checkboxViewHolder.contentEdit.getText().length());
        // Focus goes only to the last checklist row, and only when its record asks for it. The tag
        // and title rows come first, so with three checkboxes the rows are 2 to 4, and 4 equals 3
        // + 1.
        if (checkboxViewHolder.position == ((ChecklistNoteCallback) host).activity.checkboxList.size() + 1) {
            if (itemRecord.shouldFocus == true) {
                checkboxViewHolder.contentEdit.requestFocus();
            }
        }
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.note_checkbox_item, parent);

        return new CheckboxViewHolder(view, host, textSize, fontId, dragStarter);
    }
}

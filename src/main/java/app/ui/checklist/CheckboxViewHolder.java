/*
 * Holds one editable checklist row: a text field, a done checkbox, a delete button and a drag
 * handle. Each listener finds its row with getAdapterPosition() when the event happens, and acts
 * on the activity reached through host. So host must be a ChecklistNoteCallback and dragStarter an
 * AddChecklistNoteActivity, or the casts fail. Typing and checking update the matching ItemRecord
 * in the activity's item list and set its modified flag. The delete button and the Enter or Done
 * key call the activity to remove or add rows, and the adapter attaches this holder as the text
 * watcher after each bind.
 */
package app.ui.checklist;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

import d.d.a.a.ViewHolder;
import d.d.a.a.ListItem;
import com.brimemex.utils.AppUtils;
import app.note.model.ItemRecord;
import app.note.ui.ChecklistMarker;
import app.note.ui.ChecklistNoteCallback;
import app.ui.drag.DragStarter;

public class CheckboxViewHolder extends ViewHolder implements TextWatcher {
    public ChecklistMarker host;
    public ImageView dragHandle;

    public EditText contentEdit;
    public CheckBox checkBox;
    public ImageView deleteButton;
    public int position;

    public CheckboxViewHolder(final View view, final ChecklistMarker host, int textSize,
                              int fontId, final DragStarter dragStarter) {
        super(view);
        contentEdit = view.findViewById(R.id.ed_checkbox_content);
        // The size is read as scaled pixels, so it follows the user's font scale setting.
        contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        Typeface typeface = AppUtils.getFontTypeface(view.getContext(), fontId, false);
        // A font id that does not resolve leaves the field's default typeface in place.
        if (typeface != null) {
            contentEdit.setTypeface(typeface);
        }
        dragHandle = view.findViewById(R.id.ic_drag_item);
        dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    RecyclerView.ViewHolder viewHolder = CheckboxViewHolder.this;
                    AddChecklistNoteActivity activity = (AddChecklistNoteActivity) dragStarter;
                    activity.needsSave = true;
                    // isModified is raised only while editing; needsSave is set either way.
                    if (activity.isViewDetail) {
                        activity.isModified = true;
                    }

                    // start dragging this row through the activity's touch helper
                    ItemTouchHelper touchHelper = activity.itemTouchHelper;
                    touchHelper.startDrag(viewHolder);
                }

                // Returning false leaves the touch unconsumed, so the event still reaches the
                // handle's own touch handling.
                return false;
            }
        });

        checkBox = view.findViewById(R.id.checkbox_status);
        deleteButton = view.findViewById(R.id.btn_delete_checklist_item);

        this.host = host;

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row index comes from getAdapterPosition() at click time, not from the bound position field.
                AddChecklistNoteActivity.removeCheckbox(((ChecklistNoteCallback) host).activity, getAdapterPosition(), true);
            }
        });

        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user taps count. The adapter's setChecked during binding also fires this
                // listener, and without this check binding would restyle the row and mark the
                // record modified.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    contentEdit.setPaintFlags(contentEdit.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    contentEdit.setPaintFlags(contentEdit.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }

                // The position indexes the activity's full item list, which also holds the rows
                // that come before the checklist.
                ItemRecord itemRecord = (ItemRecord) ((ChecklistNoteCallback) host).activity.itemList.get(getAdapterPosition());
                itemRecord.done = isChecked;
                itemRecord.modified = true;
            }
        });

        this.contentEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Capitalizes sentences and turns off suggestions; the Done action set above is what the
        // listener below watches for.
        this.contentEdit.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        this.contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter and Done both clear the redo history, disable redo, then append a new
                // row, once per key press (a hardware key's key-up adds none). The action is
                // consumed in every case.
                if (((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE)
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    ChecklistNoteCallback callback = (ChecklistNoteCallback) host;
                    callback.activity.removedIds.clear();
                    callback.activity.removedCheckboxes.clear();
                    callback.activity.setRedoEnabled(false);
                    callback.activity.addItem(null);

                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Only afterTextChanged does any work; these two exist because TextWatcher requires them.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Copies the whole current text into the record on every change. Entries at this position
        // that are not ItemRecord are left untouched.
        int index = getAdapterPosition();
        String text = s.toString();
        ListItem item = ((ChecklistNoteCallback) host).activity.itemList.get(index);
        if (item instanceof ItemRecord) {
            ItemRecord itemRecord = (ItemRecord) item;
            itemRecord.text = text;
            itemRecord.modified = true;
        }
    }
}

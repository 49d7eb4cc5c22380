package app.note.ui;

import android.view.View;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

public class ChecklistItemSelectListener implements View.OnClickListener {
    public final AddChecklistNoteActivity activity;

    public ChecklistItemSelectListener(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when checkedPositions is empty. Otherwise it acts on the most recently
        // added position, the last one in the list.
        if (activity.checkedPositions.size() != 0) {
            final int currentPosition = activity.checkedPositions.get(activity.checkedPositions.size() - 1);
            AddChecklistNoteActivity.removeCheckbox(activity, currentPosition, false);
        }
    }
}

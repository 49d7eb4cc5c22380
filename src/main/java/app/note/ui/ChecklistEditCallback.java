package app.note.ui;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

import app.notes.title.TitleItem;

public class ChecklistEditCallback implements TextEditCallback {
    public final AddChecklistNoteActivity activity;

    public ChecklistEditCallback(AddChecklistNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String newText) {
        // Keeps checklistTitle and the title row in step. The entry at titleIndex must be a
        // TitleItem or the cast throws.
        activity.checklistTitle = newText;
        TitleItem item = (TitleItem) activity.itemList.get(activity.titleIndex);
        // A changed title is a change of the note, so it is saved and the caller told.
        if (!newText.equals(item.text)) {
            activity.isModified = true;
        }
        item.text = newText;
    }

    @Override
    public void onUndoRedoUpdated() {
    }
}

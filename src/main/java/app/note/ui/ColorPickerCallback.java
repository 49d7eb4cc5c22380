/*
 * Applies a colour chosen in the picker to the text note screen. The hex value goes into
 * colorDraft, and handleAction receives CHANGE_COLORBG before the colour name is stored in
 * bgColor, so that action still sees the previous bgColor. The pick-colour button is then tinted
 * with the hex value.
 */
package app.note.ui;

import com.google.android.material.button.MaterialButton;
import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import com.brimemex.utils.AppUtils;

import app.dialogs.ColorPickerListener;

public class ColorPickerCallback
        implements ColorPickerListener {

    public final AddTextNoteActivity activity;

    public ColorPickerCallback(AddTextNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPicked(String colorName,
                              String colorHex) {
        activity.colorDraft = colorHex;
        activity.handleAction(AddTextNoteActivity.NoteAction.CHANGE_COLORBG);
        activity.bgColor = colorName;

        // The colour is written to the database at once only for a note already stored, and
        // dataChanged records it.
        if (activity.noteId != -1) {
            activity.dbHelper.updateTextNoteColorBg(
                    activity.noteId,
                    AppUtils.getCurrentDateTime(),
                    activity.bgColor
            );
            activity.dataChanged = true;
        }

        MaterialButton btnPickColor =
                activity.findViewById(R.id.addTn_btn_pick_color);

        AppUtils.setButtonColor(btnPickColor, colorHex);
    }

    /**
     * Closing the picker without a choice leaves the note and the button unchanged.
     */
    @Override
    public void onDismissed() {
    }
}

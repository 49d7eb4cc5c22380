/*
 * Turns an Enter key press or the Done action in the new-tag field into a created tag, but only
 * while the adapter shows its create header row. It inserts the typed name stored on the adapter
 * and puts the resulting row at the top of the activity's initial list. It then makes that full
 * list the shown list again and clears the header, so any search filter is dropped.
 */
package app.tag.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.note.model.NoteSummary;
import com.brimemex.keepnote.tag.AddTagActivity;

import java.util.Objects;

public final class AddTagEditorActionListener implements TextView.OnEditorActionListener {

    public final AddTagActivity activity;

    public AddTagEditorActionListener(AddTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;

        final AddTagActivity addTagActivity = activity;

        Objects.requireNonNull(addTagActivity);

        // Enter arrives as a key event and Done as an action id, so either one triggers creation.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
            || actionId == EditorInfo.IME_ACTION_DONE) {

            if (addTagActivity.tagAdapter.showHeader) {
                // The name comes from the adapter's newTagName, not from the field, and it is
                // captured before the field is cleared below.
                String newTagName = addTagActivity.tagAdapter.newTagName;

                addTagActivity.mEdAddNewTag.setFocusable(false);

                addTagActivity.tagsChanged = true;

                addTagActivity.mEdAddNewTag.setText("");
                // Hide keyboard.
                InputMethodManager imm = (InputMethodManager) addTagActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(addTagActivity.mEdAddNewTag.getApplicationWindowToken(), 0);
                }

                // The new tag goes to the top of the list only when insertUserTag returns a
                // non-negative id, so a failed insert shows no row.
                long tagId = addTagActivity.database.insertUserTag(newTagName, 0);
                if (tagId >= 0) {
                    addTagActivity.initialTags.add(0, new NoteSummary(newTagName, true));
                    // The new row carries its id and count, so unticking it later finds the tag.
                    addTagActivity.initialTags.get(0).noteId = tagId;
                    addTagActivity.initialTags.get(0).priority = addTagActivity.updateTagCount(tagId, true, 0);
                }

                // The full list, with the new row first, replaces the filtered search result as
                // the shown list.
                addTagActivity.allTags = addTagActivity.initialTags;
                addTagActivity.tagAdapter.showHeader = false;
                addTagActivity.tagAdapter.newTagName = "";
                addTagActivity.tagAdapter.notifyDataSetChanged();
                // Returning false means the editor still gets its default handling of the action.
                handled = false;
            }
        }

        return handled;
    }
}

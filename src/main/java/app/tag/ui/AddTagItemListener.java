/*
 * Handles a tick or untick on a row of the tag-picking list, and a tap on the create header row.
 * While the header is shown, position 0 is the header and tag rows are shifted down by one;
 * tapping the header inserts the typed tag and restores the full list. A tap on a tag row updates
 * the row's count through updateTagCount. It also copies the checked state onto the matching entry
 * of initialTags, since the shown list may be a filtered copy.
 */
package app.tag.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.note.model.NoteSummary;
import com.brimemex.keepnote.tag.AddTagActivity;

public class AddTagItemListener implements TagListAdapter.OnTagClickListener {

    public final AddTagActivity activity;

    public AddTagItemListener(AddTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, String tagName, View view, boolean checked) {

        // Every tap ends typing in the new-tag field and marks the tags as changed.
        activity.mEdAddNewTag.setFocusable(false);
        activity.tagsChanged = true;
        if (activity.tagAdapter.showHeader) {
            if (position == 0) {

                activity.mEdAddNewTag.setText("");
                // Hide keyboard.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }

                // These are the same creation steps as the Done key: only a non-negative id puts
                // the tag at the top and updates its count.
                long tagId = activity.database.insertUserTag(tagName, 0);
                if (tagId >= 0) {
                    activity.initialTags.add(0, new NoteSummary(tagName, true));
                    // The new row carries its id and count, so unticking it later finds the tag.
                    activity.initialTags.get(0).noteId = tagId;
                    activity.initialTags.get(0).priority = activity.updateTagCount(tagId, true, 0);
                }
                activity.allTags = activity.initialTags;
                activity.tagAdapter.showHeader = false;
                activity.tagAdapter.newTagName = "";
                activity.tagAdapter.notifyDataSetChanged();
            } else {
                // The header takes position 0, so tag position p maps to allTags index p - 1; for
                // example, position 3 reads allTags.get(2).
                NoteSummary tag = activity.allTags.get(position - 1);
                long tagId = tag.noteId;
                // Keep the row's count in step with the stored one for the next tick or untick.
                tag.priority = activity.updateTagCount(tagId, checked, tag.priority);

                // With the header shown, allTags is a search result, so the same tag is found in
                // initialTags by id rather than by position.
                int i = 0;
                for (NoteSummary note : activity.initialTags) {
                    if (note.noteId == tagId) {
                        activity.initialTags.get(i).archived = checked;
                        break;
                    }
                    i++;
                }
            }
        } else {
            NoteSummary tag = activity.allTags.get(position);
            long tagId = tag.noteId;
            tag.priority = activity.updateTagCount(tagId, checked, tag.priority);

            // Equal sizes are taken to mean the full list is shown, so the position indexes
            // initialTags directly; otherwise the tag is looked up by id.
            if (activity.allTags.size() == activity.initialTags.size()) {
                activity.initialTags.get(position).archived = checked;
            } else {
                int i = 0;
                for (NoteSummary note : activity.initialTags) {
                    if (note.noteId == tagId) {
                        activity.initialTags.get(i).archived = checked;
                        break;
                    }
                    i++;
                }
            }
        }
    }
}

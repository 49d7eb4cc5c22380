/*
 * Filters the tag-picking list as the user types and keeps the adapter's header row and stored new
 * name in step with the query. An exact match, ignoring case, narrows the list to that one tag and
 * hides the header, since that name already exists. Otherwise every tag whose title contains the
 * query, ignoring case, is shown, and the header offers to create the typed name. An empty query
 * restores initialTags in full.
 */
package app.tag.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.note.model.NoteSummary;
import com.brimemex.keepnote.tag.AddTagActivity;

import java.util.ArrayList;
import java.util.Objects;

public class AddTagSearchWatcher implements TextWatcher {

    public final AddTagActivity activity;

    public AddTagSearchWatcher(AddTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Search tags.
        String query = s.toString();
        final AddTagActivity addTagActivity = activity;

        Objects.requireNonNull(addTagActivity);

        ArrayList<NoteSummary> result = new ArrayList<>();
        if (!query.equals("")) {
            for (NoteSummary tag : addTagActivity.initialTags) {
                // The first exact match wins at once, and any partial matches collected before it
                // are discarded.
                if (tag.title.equalsIgnoreCase(query)) {
                    result = new ArrayList<>();
                    addTagActivity.allTags = result;
                    result.add(tag);
                    addTagActivity.tagAdapter.showHeader = false;
                    addTagActivity.tagAdapter.newTagName = query;
                    addTagActivity.tagAdapter.notifyDataSetChanged();
                    return;
                }
                if (tag.title.toLowerCase().contains(query.toLowerCase())) {
                    result.add(tag);
                }
            }
            addTagActivity.allTags = result;
            addTagActivity.tagAdapter.showHeader = true;
            addTagActivity.tagAdapter.newTagName = query;
            addTagActivity.tagAdapter.notifyDataSetChanged();
        } else {
            // The shared initialTags list itself becomes the shown list again; it is assigned, not
            // copied.
            addTagActivity.allTags = addTagActivity.initialTags;
            addTagActivity.tagAdapter.showHeader = false;
            addTagActivity.tagAdapter.newTagName = "";
            addTagActivity.tagAdapter.notifyDataSetChanged();
        }
    }
}

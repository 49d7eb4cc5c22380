/*
 * Backs the tag dialog at the top of the home screen. It supplies the dialog's two action titles,
 * its font and its tag entries from topDialogItems, and it opens EditTagActivity. When a filter is
 * picked, it sets viewMode, reloads displayedItems through loadNotes, updates the title text, then
 * refreshes noteAdapter and dismisses topDialog.
 */
package app.home;

import android.content.Intent;
import android.graphics.Typeface;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;
import com.brimemex.keepnote.tag.EditTagActivity;

import app.note.model.NoteSummary;
import app.tagdialog.TagDialogAdapter;

import androidx.core.content.res.ResourcesCompat;

public class TagMenuCallback implements TagDialogAdapter.TagDialogCallback {
    public final HomeActivity activity;

    public TagMenuCallback(HomeActivity act) {
        this.activity = act;
    }

    @Override
    public String[] getTagMenuTitles() {
        String[] extraItems = new String[]{
                activity.getLocalizedContext().getResources().getString(R.string.btn_edit_tag),
                activity.getLocalizedContext().getResources().getString(R.string.btn_create_tag)
        };
        return extraItems;
    }

    @Override
    public NoteSummary getTagAt(int pos) {
        // Out-of-range positions, negatives included, return null instead of throwing, so callers
        // must handle null.
        if (pos >= 0 && pos < activity.topDialogItems.size()) {
            return activity.topDialogItems.get(pos);
        }
        return null;
    }

    @Override
    public Typeface getTagTypeface() {
        return ResourcesCompat.getFont(activity, R.font.roboto_regular);
    }

    @Override
    public void openTagEditor(boolean adding) {
        // The dialog closes before the editor starts; the caller's flag is passed to the editor
        // unchanged, and the result returns under code 333.
        activity.topDialog.dismiss();
        Intent intent = new Intent(activity, EditTagActivity.class);
        intent.putExtra("EDIT_TAG_FLAG", adding);
        activity.startActivityForResult(intent, 333);
    }

    @Override
    public void onTagMenuSelected(int index) {
        // The three fixed filters differ only in their loadNotes arguments: index 2 sets the first
        // flag, index 1 sets the last one, and tag entries pass their noteId as the middle value.
        switch (index) {
            case 0:
                activity.viewMode = HomeActivity.ViewMode.VIEW_ALL_NOTE;
                activity.loadNotes(false, -1L, false);
                activity.mTvTopMenuTitle.setText(activity.getLocalizedContext().getResources().getString(R.string.all_note_group));
                break;
            case 1:
                activity.viewMode = HomeActivity.ViewMode.VIEW_ACHIEVE_LABEL;
                activity.loadNotes(false, -1L, true);
                activity.mTvTopMenuTitle.setText(activity.getLocalizedContext().getResources().getString(R.string.noote_achieve_group));
                break;
            case 2:
                activity.viewMode = HomeActivity.ViewMode.VIEW_UNLABELED_NOTE;
                activity.loadNotes(true, -1L, false);
                activity.mTvTopMenuTitle.setText(activity.getLocalizedContext().getResources().getString(R.string.note_no_tag_group));
                break;
            // Any other index reads topDialogItems directly, so it must be a valid position there or
            // get() throws.
            default:
                activity.viewMode = HomeActivity.ViewMode.VIEW_OTHER;
                NoteSummary tag = activity.topDialogItems.get(index);
                // A negative noteId keeps the previous list and title, although viewMode has
                // already become VIEW_OTHER.
                if (tag.noteId >= 0) {
                    activity.loadNotes(false, tag.noteId, false);
                    // A null title leaves the old header text in place.
                    if (tag.title != null) {
                        activity.mTvTopMenuTitle.setText(tag.title);
                    }
                }
                break;
        }
        // This runs for every index, so the adapter always picks up whatever displayedItems now
        // holds before the dialog closes.
        activity.noteAdapter.setItems(activity.displayedItems);
        activity.noteAdapter.notifyDataSetChanged();
        activity.topDialog.dismiss();
    }
}

/*
 * Holds the FlexboxLayout that TagBinder fills with chips, and makes the whole row clickable.
 */
package app.notes.tags;

import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.brimemex.keepnote.R;

import app.note.ui.ItemClickCallback;
import d.d.a.a.ViewHolder;

public class TagHolder extends ViewHolder {
    public FlexboxLayout tagLayout;

    public TagHolder(View rootView, final ItemClickCallback callback) {
        super(rootView);
        this.tagLayout = rootView.findViewById(R.id.flexbox_tag_view);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports -1 instead of an adapter position, so the callback receives the same
                // value no matter which tag row was tapped.
                callback.onItemSelected(-1);
            }
        });
    }
}

/*
 * Lists the tags of an AddTagActivity in a RecyclerView, with an optional leading row that offers
 * to create a tag named newTagName. Row data are read each time through the listener, which is
 * cast to AddTagItemListener to reach its activity's allTags list, so the adapter keeps no list of
 * its own. A tag row toggles its checkbox on click and reports its position and new state to the
 * listener. The header row reports the new tag name.
 */
package app.tag.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.tag.AddTagActivity;

import app.note.model.NoteSummary;

import com.brimemex.utils.AppUtils;

public class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //  an interface to when row is clicked
    public interface OnTagClickListener {
        void onItemClick(int position, String tagName, View view, boolean checked);
    }

    /**
     * When true, position 0 is the create-tag row and every tag row sits one position after its
     * index in allTags.
     */
    public boolean showHeader = false;
    public OnTagClickListener listener;
    /**
     * Name shown in the create-tag row and passed to the listener when that row is clicked.
     */
    public String newTagName;

    // item count: all tags, plus one row for the header when it is shown
    @Override
    public int getItemCount() {
        if (showHeader) {
            // With 5 tags and the header shown this returns 6; a listener that is not an
            // AddTagItemListener makes the cast throw ClassCastException.
            return ((AddTagItemListener) listener).activity.allTags.size() + 1;
        }
        return ((AddTagItemListener) listener).activity.allTags.size();
    }

    // view type of a row
    @Override
    public int getItemViewType(int position) {
        if (showHeader) {
            if (position == 0) {
                return 1; // view to add A new tag
            }
            return 2;
        }
        return 2;
    }

    public TagListAdapter(OnTagClickListener listener) {
        this.listener = listener;
    }

    // creates the holder for a view type
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets a tag row holder, which matches the two types returned by
        // getItemViewType().
        if (viewType == 1) {
            // header_add_tag
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_add_tag, parent, false);
            return new NewTagViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tag_item, parent, false);
            return new TagViewHolder(view);
        }
    }

    // binds a row; with the header shown, tag rows are shifted by one
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!showHeader) {
            TagViewHolder viewHolder = (TagViewHolder) holder;
            NoteSummary item = ((AddTagItemListener) listener)
                    .activity.allTags.get(position);
            viewHolder.tagNameView.setText(item.title);
            viewHolder.statusCheckBox.setChecked(item.archived);
        } else {
            // With the header shown, position 3 binds allTags index 2.
            if (position > 0) {
                TagViewHolder viewHolder = (TagViewHolder) holder;
                NoteSummary item = ((AddTagItemListener) listener)
                        .activity.allTags.get(position - 1);
                viewHolder.tagNameView.setText(item.title);
                viewHolder.statusCheckBox.setChecked(item.archived);
            } else if (position == 0) {
                // header element
                NewTagViewHolder headerViewHolder = (NewTagViewHolder) holder;
                // The prefix is read from a context wrapped with the activity's language, so the
                // header follows the in-app language; with newTagName work the text is the prefix,
                // a space and "work" in quotes.
                AddTagActivity host = ((AddTagItemListener) headerViewHolder.outerAdapter().listener).activity;
                Context localContext = AppUtils.wrapWithLocale(host, host.language);
                String prefix = localContext.getResources().getString(R.string.prefix_create_tag);
                String header = prefix + " \"" + newTagName + "\"";
                headerViewHolder.headerNameView.setText(header);
            }

        }
    }

    // concrete class for holding
    public class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagNameView;
        public CheckBox statusCheckBox;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagNameView = itemView.findViewById(R.id.tag_name);
            statusCheckBox = itemView.findViewById(R.id.checbox_tag_status);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox is flipped before the listener is called, so the listener
                    // receives the new state.
                    statusCheckBox.setChecked(!statusCheckBox.isChecked());
                    // getAdapterPosition counts the header row when it is shown, so the first tag
                    // then reports position 1; tag rows pass an empty tag name.
                    outerAdapter().listener
                            .onItemClick(getAdapterPosition(), "", itemView, statusCheckBox.isChecked());
                }
            });
        }

        final TagListAdapter outerAdapter() {
            return TagListAdapter.this;
        }
    }

    public class NewTagViewHolder extends RecyclerView.ViewHolder {
        public TextView headerNameView;

        public NewTagViewHolder(View itemView) {
            super(itemView);
            headerNameView = itemView.findViewById(R.id.header_tv_new_tag_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header row always reports checked as true and passes the current
                    // newTagName.
                    outerAdapter().listener.onItemClick(getAdapterPosition(), newTagName, itemView, true);
                }
            });
        }

        final TagListAdapter outerAdapter() {
            return TagListAdapter.this;
        }
    }

}

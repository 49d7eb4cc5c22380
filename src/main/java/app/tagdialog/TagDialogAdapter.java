/*
 * Lists tag-menu rows in a dialog: two leading rows without tag layout, then tag rows, then a
 * footer with edit and create buttons. The row count and view types come from the activity's
 * topDialogItems list. Row contents, typefaces, titles and clicks go through TagDialogCallback.
 * Tapping a non-footer row passes its adapter position to onTagMenuSelected. The footer buttons
 * call openTagEditor with true to create and false to edit.
 */
package app.tagdialog;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.keepnote.R;

import app.home.TagMenuCallback;
import app.note.model.NoteSummary;

/**
 * The item count and view types cast callback to TagMenuCallback, so the callback passed in must
 * be one, or the list throws ClassCastException.
 */
public class TagDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface TagDialogCallback {
        String[] getTagMenuTitles();

        NoteSummary getTagAt(int pos);

        android.graphics.Typeface getTagTypeface();

        void openTagEditor(boolean adding);

        void onTagMenuSelected(int index);
    }

    public TagDialogCallback callback;
    /**
     * Chooses the text colors of the leading rows; both rows are white when this is true.
     */
    public boolean darkTheme;

    public TagDialogAdapter(TagDialogCallback callback, boolean darkTheme) {
        this.callback = callback;
        this.darkTheme = darkTheme;
    }

    @Override
    public int getItemCount() {
        return ((TagMenuCallback) callback).activity.topDialogItems.size() + 1;
    }

    // 0: rows without tag layout, 1: tag rows, 2: footer in the last row
    @Override
    public int getItemViewType(int position) {
        // The position <= 1 test comes first. With 4 items the count is 5: no-tag rows at 0 and 1,
        // tag rows at 2 and 3, and the footer at 4. With 1 item, position 1 equals the size but
        // still gets a no-tag row, so no footer appears.
        return position <= 1 ? NoTagHolder.VIEW_TYPE :
                position == ((TagMenuCallback) callback).activity.topDialogItems.size() ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class, not the view type, so each tag holder calls getTagAt for
        // its own position; the footer takes no tag.
        if (holder instanceof NoTagHolder) {
            ((NoTagHolder) holder).bindTo(callback.getTagAt(position), position);
        } else if (holder instanceof TagHolder) {
            ((TagHolder) holder).bindTo(callback.getTagAt(position));
        } else {
            ((FooterHolder) holder).bindTo();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case NoTagHolder.VIEW_TYPE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_dialog_item_no_tag, parent, false);
                return new NoTagHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_dialog_by_tag_item, parent, false);
                return new TagHolder(view);
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_dialog_footer_item, parent, false);
                return new FooterHolder(view);
            }
        }
        // Reached only for view types other than 0, 1 and 2, which getItemViewType never returns.
        return null;
    }

    public class NoTagHolder extends RecyclerView.ViewHolder {
        public final static int VIEW_TYPE = 0;
        public TextView noTagView;
        public TextView noTagCountView;

        public NoTagHolder(View v) {
            super(v);
            noTagView = v.findViewById(R.id.tv_top_dialog_no_tag);
            // Typefaces are applied once per holder at creation, so a later change in
            // getTagTypeface reaches only newly created rows.
            noTagView.setTypeface(TagDialogAdapter.this.callback.getTagTypeface());
            noTagCountView = v.findViewById(R.id.tv_top_dialog_no_tag_count_note);
            noTagCountView.setTypeface(TagDialogAdapter.this.callback.getTagTypeface());

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is -1 while the row has no adapter position, and it is passed
                    // on unchanged.
                    int position = getAdapterPosition();
                    getAdapter().callback.onTagMenuSelected(position);
                }
            });

        }

        public void bindTo(NoteSummary tag, int position) {
            // A null tag leaves the previous title, count and color in place, which a recycled
            // holder may still show.
            if (tag != null) {
                // In the light theme, row 0 gets black text and row 1 grey; in the dark theme both
                // are white.
                if (position == 0) {
                    noTagView.setTextColor(Color.parseColor(getAdapter().darkTheme ? "#ffffff" : "#000000"));
                } else {
                    noTagView.setTextColor(Color.parseColor(getAdapter().darkTheme ? "#ffffff" : "#939393"));
                }
                noTagView.setText(tag.title);
                noTagCountView.setText("" + tag.priority);
            }
        }
        final TagDialogAdapter getAdapter() {
            return TagDialogAdapter.this;
        }
    }

    public class TagHolder extends RecyclerView.ViewHolder {
        public final static int VIEW_TYPE = 0;
        public TextView tagNameView;
        public TextView countView;

        public TagHolder(View v) {
            super(v);
            tagNameView = v.findViewById(R.id.tv_top_dialog_by_tagname);
            tagNameView.setTypeface(TagDialogAdapter.this.callback.getTagTypeface());

            // Uses the same view id as the no-tag row's count view, so the tag row layout must
            // contain a view with that id.
            countView = v.findViewById(R.id.tv_top_dialog_no_tag_count_note);
            countView.setTypeface(TagDialogAdapter.this.callback.getTagTypeface());

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    getAdapter().callback.onTagMenuSelected(position);
                }
            });
        }

        /**
         * Unlike the no-tag rows, tag rows keep the text color from their layout.
         */
        public void bindTo(NoteSummary tag) {
            if (tag != null) {
                tagNameView.setText(tag.title);
                countView.setText("" + tag.priority);
            }
        }
        final TagDialogAdapter getAdapter() {
            return TagDialogAdapter.this;
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        public TextView editTagButton;
        public TextView createTagButton;

        public FooterHolder(View v) {
            super(v);
            editTagButton = v.findViewById(R.id.btn_top_dialog_edit_tag);
            editTagButton.setTypeface(TagDialogAdapter.this.callback.getTagTypeface());

            createTagButton = v.findViewById(R.id.btn_top_dialog_create_tag);
            createTagButton.setTypeface(TagDialogAdapter.this.callback.getTagTypeface());

            // true opens the editor for a new tag; the edit button passes false.
            createTagButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TagDialogAdapter.this.callback.openTagEditor(true);
                }
            });

            editTagButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TagDialogAdapter.this.callback.openTagEditor(false);
                }
            });
        }

        public void bindTo() {
            // Index 0 labels the edit button and index 1 the create button; the titles are fetched
            // again on every bind.
            editTagButton.setText(TagDialogAdapter.this.callback.getTagMenuTitles()[0]);
            createTagButton.setText(TagDialogAdapter.this.callback.getTagMenuTitles()[1]);
        }
    }
}

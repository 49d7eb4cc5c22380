/*
 * Drives the tag-editing list. Position 0 is a create row and every later position is an existing
 * tag, both read from the activity's tags list. selectedPosition records the one row in edit mode,
 * or -1 for none; the view holders' listeners change it and call the EditTagActions callback,
 * which sets the row's pinned flag and asks for a redraw. onBindViewHolder then turns pinned into
 * focus, the shown keyboard and the edit or save icons. The callback must be an EditTagActions,
 * since every access casts it.
 */
package app.tag.ui;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.note.model.NoteSummary;
import com.brimemex.keepnote.R;
import com.brimemex.keepnote.tag.EditTagActivity;

import java.util.Objects;

public class TagEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor and both holders cast this to EditTagActions to reach the activity.
     */
    public TagAdapterCallback callback;

    /**
     * Position of the row being edited; -1 means none.
     */
    public int selectedPosition = -1;

    public TagEditAdapter(TagAdapterCallback adapterCallback) {
        callback = adapterCallback;

        final EditTagActions actions = (EditTagActions) callback;

        // When opened with addingTag, the create row starts in edit mode.
        if (actions.activity.addingTag) {
            // Only the index is set here; whether row 0 is drawn as editing at bind time depends
            // on its pinned flag.
            selectedPosition = 0;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the create row, since it is element 0 of tags.
        return ((EditTagActions) callback).activity.tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Row 0 is the create row, so its holder is the CreateTagViewHolder made for view type 1.
        if (position == 0) {
            CreateTagViewHolder createTagViewHolder = (CreateTagViewHolder) viewHolder;
            final EditTagActions actions = (EditTagActions) callback;
            final NoteSummary tag = actions.activity.tags.get(0);

            Objects.requireNonNull(createTagViewHolder);

            // For row 0, pinned means the create field is open for typing: it takes focus, the
            // keyboard is forced up and the save icon appears beside the exit icon.
            if (tag.pinned) {
                createTagViewHolder.contentEdit.setFocusableInTouchMode(true);
                createTagViewHolder.contentEdit.requestFocus();

                // Show keyboard.
                InputMethodManager imm = (InputMethodManager) createTagViewHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                createTagViewHolder.addIcon.setImageResource(R.drawable.ic_exit_add_tag);
                createTagViewHolder.saveIcon.setVisibility(View.VISIBLE);
            } else {
                // In the closed state the field does not take focus on touch, so a tap runs its
                // click listener, which forwards the tap to the row.
                createTagViewHolder.contentEdit.setFocusableInTouchMode(false);
                createTagViewHolder.addIcon.setImageResource(R.drawable.ic_add_tag);
                createTagViewHolder.saveIcon.setVisibility(View.GONE);
            }
        } else if (position > 0) {
            EditTagViewHolder editTagViewHolder = (EditTagViewHolder) viewHolder;
            final EditTagActions actions = (EditTagActions) callback;
            NoteSummary tag = actions.activity.tags.get(position);
            // The text is reset from the model on every bind, so an unsaved edit is replaced
            // whenever the row is redrawn.
            editTagViewHolder.contentEdit.setText(tag.title);
            if (tag.pinned) {
                editTagViewHolder.contentEdit.setFocusableInTouchMode(true);
                editTagViewHolder.contentEdit.requestFocus();

                // Show keyboard.
                InputMethodManager imm = (InputMethodManager) editTagViewHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                // The cursor is placed at the end of the current name.
                editTagViewHolder.contentEdit.setSelection(editTagViewHolder.contentEdit.getText().length());
                // In edit mode the left icon becomes remove and the right one save; when the row
                // is closed, they show the idle tag icon and the edit icon.
                editTagViewHolder.removeIcon.setImageResource(R.drawable.ic_remove_tag);
                editTagViewHolder.editIcon.setImageResource(R.drawable.ic_save_tag);
            } else {
                editTagViewHolder.contentEdit.setFocusableInTouchMode(false);
                editTagViewHolder.removeIcon.setImageResource(R.drawable.ic_tag_edit);
                editTagViewHolder.editIcon.setImageResource(R.drawable.ic_edit_tag);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // Type 1 is the create row and type 2 is a tag row, matching getItemViewType; any other
        // type leaves the holder null.
        switch (viewType) {
            case 1:
                View viewCreate = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_tag_item, parent, false);
                viewHolder = new CreateTagViewHolder(viewCreate);
                break;
            case 2:
                View viewEdit = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_tag_item, parent, false);
                viewHolder = new EditTagViewHolder(viewEdit);
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 gives type 1 and any positive position gives type 2; -1 is reached only for a
        // negative position.
        if (position == 0)
            return 1;
        else if (position > 0)
            return 2;

        return -1;
    }

    /**
     * An empty marker type; the adapter relies on the concrete EditTagActions behind it.
     */
    public interface TagAdapterCallback {
    }

    /**
     * The adapter argument is not used; the keyboard is hidden for the window that holds
     * contentEdit.
     */
    public static void hideKeyboard(TagEditAdapter tagAdapter, Context context, EditText contentEdit) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
    }

    /**
     * Holder for the create row: a text field, an add or exit icon that opens or cancels typing,
     * and a save icon that submits. Submitting through save or the editor action adds a non-empty
     * name through addTag, or just closes the row when the field is empty.
     */
    public class CreateTagViewHolder extends RecyclerView.ViewHolder {

        public static final int CREATE_TYPE = 0;
        public Context context;
        public ImageView addIcon;
        public ImageView saveIcon;
        public EditText contentEdit;

        public CreateTagViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();

            addIcon = itemView.findViewById(R.id.img_create_tag_icon);
            saveIcon = itemView.findViewById(R.id.img_create_tag_icon_save);
            contentEdit = itemView.findViewById(R.id.ed_new_tag_content);
            contentEdit.setTypeface(ResourcesCompat.getFont(((EditTagActions) callback).activity, R.font.roboto_regular));
            // The field starts closed to touch focus; bind reopens it only when the row is pinned.
            contentEdit.setFocusableInTouchMode(false);
            contentEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the closed field is passed to the row, so it opens editing just
                    // like a tap elsewhere on the row.
                    itemView.performClick();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final TagEditAdapter tagAdapter = getAdapter();

                    // A repeat tap while already editing only logs. Otherwise setEditMode also
                    // closes the previously edited row.
                    if (tagAdapter.selectedPosition == 0) {
                        Log.i("CHECKER", "itemView already activate");
                    } else {
                        ((EditTagActions) tagAdapter.callback).setEditMode(0, true, tagAdapter.selectedPosition);
                        tagAdapter.selectedPosition = 0;
                        Log.i("CHECKER", "itemView clicked");
                    }
                }
            });
            addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final TagEditAdapter tagAdapter = getAdapter();
                    // While the row is closed, the icon acts as add: it opens editing and closes
                    // any other edited row. While the row is open, it acts as exit: the draft text
                    // is dropped, the row leaves edit mode and the keyboard is hidden.
                    if (tagAdapter.selectedPosition != 0) {
                        ((EditTagActions) tagAdapter.callback).setEditMode(0, true, tagAdapter.selectedPosition);
                        tagAdapter.selectedPosition = 0;
                    } else {
                        contentEdit.setText("");
                        ((EditTagActions) callback).setEditMode(0, false, -1);
                        tagAdapter.selectedPosition = -1;
                        // Hide keyboard.
                        final TagEditAdapter adapter = getAdapter();
                        hideKeyboard(adapter, context, contentEdit);
                    }
                }
            });

            saveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty name is added, and addTag closes the row by clearing its pinned
                    // flag; an empty name just closes the row.
                    if (!contentEdit.getText().toString().equals("")) {
                        final TagEditAdapter tagAdapter = getAdapter();
                        ((EditTagActions) tagAdapter.callback).addTag(contentEdit.getText().toString());
                        // selectedPosition is reset here because addTag changes only the model,
                        // not the adapter's index.
                        tagAdapter.selectedPosition = -1;
                        contentEdit.setText("");
                        // Hide keyboard.
                        final TagEditAdapter adapter = getAdapter();
                        hideKeyboard(adapter, context, contentEdit);
                    } else {
                        ((EditTagActions) callback).setEditMode(0, false, -1);
                        final TagEditAdapter tagAdapter = getAdapter();
                        tagAdapter.selectedPosition = -1;
                        // Hide keyboard.
                        final TagEditAdapter adapter = getAdapter();
                        hideKeyboard(adapter, context, contentEdit);
                    }
                }
            });

            // The keyboard offers a Done action, and the input is single-line text with sentence
            // capitals and no suggestions.
            contentEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            contentEdit.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Unlike the tag rows, any editor action here submits, without checking for
                    // Enter or Done, and it behaves the same as the save icon.
                    if (!contentEdit.getText().toString().equals("")) {
                        final TagEditAdapter tagAdapter = getAdapter();
                        ((EditTagActions) tagAdapter.callback).addTag(contentEdit.getText().toString());
                        tagAdapter.selectedPosition = -1;
                        contentEdit.setText("");
                        // Hide keyboard.
                        final TagEditAdapter adapter = getAdapter();
                        hideKeyboard(adapter, context, contentEdit);
                    } else {
                        ((EditTagActions) callback).setEditMode(0, false, -1);
                        final TagEditAdapter tagAdapter = getAdapter();
                        tagAdapter.selectedPosition = -1;
                        // Hide keyboard.
                        final TagEditAdapter adapter = getAdapter();
                        hideKeyboard(adapter, context, contentEdit);
                    }
                    // Returning false leaves the editor's default handling of the action in place.
                    return false;
                }
            });
        }

        /**
         * Gives the listeners a handle on the outer adapter so they can read and reset
         * selectedPosition.
         */
        final TagEditAdapter getAdapter() {
            return TagEditAdapter.this;
        }
    }

    /**
     * Holder for an existing tag row. The right icon opens the row for editing or, when it is
     * already the edited row, saves the typed name. The left icon works only in edit mode, where
     * it asks before removing the tag.
     */
    public class EditTagViewHolder extends RecyclerView.ViewHolder {

        public Context context;
        public ImageView removeIcon;
        public ImageView editIcon;
        public EditText contentEdit;

		public EditTagViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();

            removeIcon = itemView.findViewById(R.id.img_edit_tag_icon_remove);
            editIcon = itemView.findViewById(R.id.img_edit_tag_icon_edit);
            contentEdit = itemView.findViewById(R.id.ed_tag_content);
            contentEdit.setTypeface(ResourcesCompat.getFont(((EditTagActions) callback).activity, R.font.roboto_regular));
            contentEdit.setFocusableInTouchMode(false);
            editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final TagEditAdapter tagAdapter = getAdapter();
                    // The name is saved only when this is the edited row, and then renameTag gets
                    // selectedPosition, which equals this row's position; otherwise the tap opens
                    // this row and closes the earlier one.
                    if (tagAdapter.selectedPosition == getAdapterPosition()) {
                        String newName = contentEdit.getText().toString();
                        ((EditTagActions) callback).renameTag(selectedPosition, newName);

                        // An empty name keeps edit mode open, since renameTag rejects it with a
                        // toast, so selectedPosition stays on this row.
                        if (!newName.equals(""))
                        {
                            final TagEditAdapter adapter = getAdapter();
                            adapter.selectedPosition = -1;
                            // Hide keyboard.
                            hideKeyboard(adapter, context, contentEdit);
                        }
                    } else {
                        ((EditTagActions) callback).setEditMode(getAdapterPosition(), true, selectedPosition);
                        final TagEditAdapter adapter = getAdapter();
                        // For example, if row 2 is being edited and row 4's edit icon is tapped,
                        // setEditMode(4, true, 2) closes row 2 and opens row 4, and
                        // selectedPosition becomes 4.
                        adapter.selectedPosition = getAdapterPosition();
                    }
                }
            });
            removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final TagEditAdapter tagAdapter = getAdapter();
                    // Remove works only on the edited row; while the row is closed, the left icon
                    // does nothing.
                    if (tagAdapter.selectedPosition == getAdapterPosition()) {
                        ((EditTagActions) callback).setEditMode(selectedPosition, false, -1);
                        // The row has already left edit mode before the dialog opens, so
                        // cancelling leaves it closed.
                        EditTagActivity activity = ((EditTagActions) callback).activity;
                        Objects.requireNonNull(activity);

                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
                        alertBuilder.setTitle(activity.getLocalizedContext().getResources().getString(R.string.remove_tag_alert_title));
                        alertBuilder.setMessage(activity.getLocalizedContext().getResources().getString(R.string.remove_tag_alert_message));
                        // DeleteTagListener is given the position as it is now; when confirmed, it
                        // removes the entry at that index from tags.
                        alertBuilder.setPositiveButton(activity.getLocalizedContext().getResources().getString(R.string.confirm_remove_positive), new DeleteTagListener(activity, selectedPosition));
                        alertBuilder.setNegativeButton(activity.getLocalizedContext().getResources().getString(R.string.confirm_remove_negative), new CancelTagListener(activity));
                        alertBuilder.show();

                        final TagEditAdapter adapter = getAdapter();
                        // Edit mode is cleared at once, without waiting for the user's choice in
                        // the dialog.
                        adapter.selectedPosition = -1;
                        // Hide keyboard.
                        hideKeyboard(adapter, context, contentEdit);
                    }
                }
            });

            contentEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            contentEdit.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // Enter arrives as a key event and Done as an action id, so either one saves
                    // the typed name; other actions are ignored.
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                        // The name goes to the row recorded in selectedPosition rather than to
                        // this holder's own position.
                        String newName = contentEdit.getText().toString();
                        ((EditTagActions) callback).renameTag(selectedPosition, newName);

                        // As with the edit icon, an empty name leaves the row open after the
                        // toast.
                        if (!newName.equals(""))
                        {
                            final TagEditAdapter adapter = getAdapter();
                            adapter.selectedPosition = -1;
                            // Hide keyboard.
                            hideKeyboard(adapter, context, contentEdit);
                        }
                    }
                    return false;
                }
            });
        }

        final TagEditAdapter getAdapter() {
            return TagEditAdapter.this;
        }
    }
}

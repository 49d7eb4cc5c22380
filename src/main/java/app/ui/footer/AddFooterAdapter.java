/*
 * Fills the add-footer row of the note's list. Each bind only copies the item's text into the
 * footer label, and each new holder gets the shared click listener, whose selections arrive as -1
 * rather than as a row position.
 */
package app.ui.footer;

import android.view.View;
import android.view.ViewGroup;

import com.brimemex.keepnote.R;

import d.d.a.a.ViewHolder;
import d.d.a.a.ListItem;
import d.d.a.a.RecyclerAdapter;
import app.note.ui.ItemClickCallback;

/**
 * Binds AddFooterItem rows. fontId is only forwarded to each new AddFooterViewHolder.
 */
public class AddFooterAdapter extends RecyclerAdapter<AddFooterItem, AddFooterViewHolder> {
    /**
     * Shared by every footer holder this adapter creates.
     */
    public ItemClickCallback listener;
    public int fontId;

    public AddFooterAdapter(ItemClickCallback listener, int fontId) {
        super(AddFooterItem.class);
        this.listener = listener;
        this.fontId = fontId;
    }

    @Override
    public void bindViewHolder(ListItem item, ViewHolder holder) {
        AddFooterItem addFooterItem = (AddFooterItem) item;
        AddFooterViewHolder addFooterViewHolder = (AddFooterViewHolder) holder;

        addFooterViewHolder.footerText.setText(addFooterItem.text);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.note_add_footer_item, parent);

        return new AddFooterViewHolder(view, listener, fontId);
    }
}

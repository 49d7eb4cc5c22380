/*
 * Binds each option's icon resource and label into a popup row. Every access casts source to
 * MoreOptionsItems, whose items must be ValueLabel objects and whose activity receives the
 * actions. A tap dismisses the popup before the HomeActivity action runs.
 */
package app.dialogs;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;

import app.home.MoreOptionsItems;
import app.note.model.ValueLabel;
import d.d.a.a.ViewHolder;

/**
 * Rows of the home more-options popup (icon and label of each ValueLabel). A tap closes the popup;
 * row 0 archives or unarchives the selected notes, row 1 deletes them.
 */
public class MoreOptionsAdapter extends RecyclerView.Adapter<ViewHolder> {
    public final MoreOptionsSource source;
    public final PopupWindow popup;

    public MoreOptionsAdapter(MoreOptionsSource source, PopupWindow popup) {
        this.source = source;
        this.popup = popup;
    }

    @Override
    public int getItemCount() {
        // source must be a MoreOptionsItems; any other MoreOptionsSource throws ClassCastException
        // here.
        return ((MoreOptionsItems) source).items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.more_options_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // code is used as the drawable resource id of the icon.
        ValueLabel option = (ValueLabel) ((MoreOptionsItems) source).items.get(position);
        ((ImageView) holder.itemView.findViewById(R.id.more_options_icon)).setImageResource(option.code);
        ((TextView) holder.itemView.findViewById(R.id.more_options_label)).setText(option.label);
        holder.itemView.setOnClickListener(view -> {
            popup.dismiss();
            HomeActivity activity = ((MoreOptionsItems) source).activity;
            // position is captured at bind time. Every row other than 0, not only row 1, deletes
            // the selected notes.
            if (position == 0) {
                activity.archiveSelectedNotes();
            } else {
                activity.deleteSelectedNotes();
            }
        });
    }
}

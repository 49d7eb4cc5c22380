package app.search.type;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.keepnote.R;

import d.d.a.a.ViewHolder;
import app.search.SearchItemSelector;

/**
 * Every type row shows the same icon, so it is set once here and bindViewHolder never changes it.
 */
public class TypeViewHolder extends ViewHolder {
    public TextView nameView, countView;

    public TypeViewHolder(View view, SearchItemSelector callback) {
        super(view);
        nameView = view.findViewById(R.id.tv_search_type_name);
        countView = view.findViewById(R.id.tv_num_note_in_type);
        ImageView image = view.findViewById(R.id.img_search_type_icon);
        image.setImageResource(R.drawable.ic_label_outline_black_24dp);
        // The listener is attached once, and rebinding reuses it.
        view.setOnClickListener(new TypeItemClickListener(this, callback));
    }
}

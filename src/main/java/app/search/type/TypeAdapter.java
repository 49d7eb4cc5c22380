/*
 * Binds NoteSummary rows into the shared search_type_item layout: the name view gets the title and
 * the count view gets summary.priority. Each holder receives the SearchItemSelector for reporting
 * taps.
 */
package app.search.type;

import android.view.ViewGroup;

import com.brimemex.keepnote.R;

import app.note.model.NoteSummary;
import d.d.a.a.ListItem;
import d.d.a.a.RecyclerAdapter;
import d.d.a.a.ViewHolder;
import app.search.SearchItemSelector;

public class TypeAdapter extends RecyclerAdapter<NoteSummary, TypeViewHolder> {
    public SearchItemSelector callback;
    public TypeAdapter(SearchItemSelector callback) {
        super(NoteSummary.class);
        this.callback = callback;
    }
    @Override
    public void bindViewHolder(ListItem item, ViewHolder holder) {
        NoteSummary summary = (NoteSummary) item;
        TypeViewHolder typeHolder = (TypeViewHolder) holder;
        typeHolder.nameView.setText(summary.title);
        // Appending "" makes a String, e.g. 3 becomes "3"; setText with a bare int would look up a
        // string resource id instead.
        typeHolder.countView.setText(summary.priority+"");
    }
    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new TypeViewHolder(inflate(R.layout.search_type_item, parent), callback);
    }
}

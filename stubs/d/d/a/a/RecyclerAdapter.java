// Stand-in for a small multi-type RecyclerView adapter library that is not served.
package d.d.a.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Creates and binds the rows of one item class inside an ItemAdapter. */
public abstract class RecyclerAdapter<T extends ListItem, VH extends ViewHolder> {
    public final Class<T> itemClass;

    public RecyclerAdapter(Class<T> itemClass) {
        this.itemClass = itemClass;
    }

    public abstract void bindViewHolder(ListItem item, ViewHolder holder);

    public abstract ViewHolder createViewHolder(ViewGroup parent);

    public View inflate(int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }
}

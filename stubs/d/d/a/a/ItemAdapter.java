// Stand-in for a small multi-type RecyclerView adapter library that is not served.
package d.d.a.a;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a mixed list of items. Each registered RecyclerAdapter handles one item class; its index
 * in the registration order is the view type of that class.
 */
public class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
    public final List<RecyclerAdapter<?, ?>> renderers = new ArrayList<>();
    public final List<Class<?>> itemTypes = new ArrayList<>();
    public List<? extends ListItem> items = new ArrayList<>();

    public void register(RecyclerAdapter<?, ?> renderer) {
        renderers.add(renderer);
        itemTypes.add(renderer.itemClass);
    }

    public void setItems(List<? extends ListItem> items) {
        this.items = items;
    }

    public int indexOfType(Class<?> itemClass) {
        return itemTypes.indexOf(itemClass);
    }

    @Override
    public int getItemViewType(int position) {
        return indexOfType(items.get(position).getClass());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return renderers.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        renderers.get(getItemViewType(position)).bindViewHolder(items.get(position), holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

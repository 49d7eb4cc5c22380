/*
 * Draws each colour key as a round swatch and tracks the selected key. onBindViewHolder maps the
 * key to its day or night hex through AppUtils.getMatchingColor and paints it with a
 * GradientDrawable. On a tap it stores the key, rebinds every row so the ring moves, then reports
 * both the key and the display hex to the listener.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.keepnote.R;

import java.util.List;

import d.d.a.a.ViewHolder;
import com.brimemex.utils.AppUtils;

/**
 * The swatches of the colour picker popup. Each shows its colour as it looks in the current mode,
 * the selected one with a thick ring; a tap selects it and reports it to the listener.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter<ViewHolder> {
    public final List<String> colors;
    /**
     * Compared by equals with the keys, not with the display hex; when null, no swatch gets the
     * thick ring.
     */
    public String selected;
    public final ColorPickerListener listener;
    public final boolean isNight;

    public ColorPickerAdapter(List<String> colors, String selected, ColorPickerListener listener, boolean isNight) {
        this.colors = colors;
        this.selected = selected;
        this.listener = listener;
        this.isNight = isNight;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_picker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String color = colors.get(position);
        final String displayHex = AppUtils.getMatchingColor(color, isNight);
        // The stroke is density times 3 or 1, truncated to int; at density 2.75 that is 8 px or 2
        // px.
        float density = holder.itemView.getResources().getDisplayMetrics().density;
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        // parseColor throws IllegalArgumentException if the mapped hex is not a valid colour
        // string.
        swatch.setColor(Color.parseColor(displayHex));
        // A thin ring keeps the white swatch visible; the selected one gets a thick ring.
        swatch.setStroke((int) (density * (color.equals(selected) ? 3 : 1)), isNight ? Color.WHITE : Color.DKGRAY);
        holder.itemView.setBackground(swatch);
        holder.itemView.setSelected(color.equals(selected));
        holder.itemView.setOnClickListener(view -> {
            selected = color;
            // A full rebind is needed because the previously selected row must lose its thick ring
            // as well.
            notifyDataSetChanged();
            listener.onColorPicked(color, displayHex);
        });
    }
}

/*
 * Renders colour search rows: each ColorItem becomes a MaterialButton tinted with its colour and
 * labelled with its count. Each holder gets the SearchItemSelector, so a tap reports the row's
 * position. The darkMode flag picks the colour variant, the text colour and the outline.
 */
package app.search.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.ViewGroup;

import com.brimemex.keepnote.R;

import d.d.a.a.ListItem;
import d.d.a.a.RecyclerAdapter;
import d.d.a.a.ViewHolder;
import com.brimemex.utils.AppUtils;
import app.search.SearchItemSelector;

public class ColorAdapter extends RecyclerAdapter<ColorItem, ColorViewHolder> {
    public SearchItemSelector callback;
    /**
     * Read on every bind, so rows already on screen keep their old look until they are bound
     * again.
     */
    public boolean darkMode;

    public ColorAdapter(SearchItemSelector callback, boolean darkMode) {
        super(ColorItem.class);
        this.callback = callback;
        this.darkMode = darkMode;
    }

    @Override
    public void bindViewHolder(ListItem item, ViewHolder viewHolder) {
        ColorItem colorItem = (ColorItem) item;
        ColorViewHolder holder = (ColorViewHolder) viewHolder;
        String colorHex = colorItem.colorHex;
        // The fill uses the mode-matched colour, while the light-mode outlines below use the raw
        // colorHex instead.
        colorHex = AppUtils.getMatchingColor(colorHex, darkMode);
        holder.colorButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorHex)));
        // String.valueOf hands setText a CharSequence; passing the int itself would be read as a
        // string resource id.
        holder.colorButton.setText(String.valueOf(colorItem.count));
        if (!darkMode) {
            // Light mode, levels 2 to 8 inclusive: grey text, e.g. level 5 with raw "#ffffff" also
            // gets a grey outline. equals is case-sensitive, so "#FFFFFF" takes the colour branch.
            if (colorItem.level >= 2 && colorItem.level <= 8) {
                holder.colorButton.setTextColor(Color.parseColor("#939393"));
                if(colorItem.colorHex.equals("#ffffff")){
                    holder.colorButton.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#939393")));
                }else {
                    holder.colorButton.setStrokeColor(ColorStateList.valueOf(Color.parseColor(colorItem.colorHex)));
                }
            }else{
                holder.colorButton.setTextColor(Color.parseColor("#ffffff"));
                holder.colorButton.setStrokeColor(ColorStateList.valueOf(Color.parseColor(colorItem.colorHex)));
            }
        } else {
            holder.colorButton.setTextColor(Color.parseColor("#ffffff"));
            if(colorItem.colorHex.equals("#ffffff")){
                holder.colorButton.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#939393")));
            }else {
                holder.colorButton.setStrokeColor(ColorStateList.valueOf(Color.parseColor(colorHex)));
            }
        }
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ColorViewHolder(inflate(R.layout.search_by_color_item, parent), callback);
    }
}

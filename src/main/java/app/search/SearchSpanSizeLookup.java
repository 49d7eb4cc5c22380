/*
 * Sets how many grid spans each search menu row takes. Color swatches take 1 span and every other
 * row type takes 6; with a 6-span grid, six colors share a line and any other item fills a line
 * alone.
 */
package app.search;

import androidx.recyclerview.widget.GridLayoutManager;

import com.brimemex.keepnote.search.ActivitySearch;

import app.search.color.ColorItem;
import d.d.a.a.ItemAdapter;

public class SearchSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ActivitySearch activity;

    public SearchSpanSizeLookup(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int i) {
        final ItemAdapter searchAdapter = activity.searchMenuAdapter;
        // Maps the row's item class to its registered type index, then compares the class
        // registered at that index with ColorItem.
        int index = searchAdapter.indexOfType(searchAdapter.items.get(i).getClass());
        boolean isColors = searchAdapter.itemTypes.get(index).equals(ColorItem.class);
        return isColors ? 1 : 6;
    }
}

/*
 * Looks up the row's MaterialButton once and puts a ColorItemClickListener on the whole row view,
 * tying each tap to this holder's position and the adapter's callback.
 */
package app.search.color;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.brimemex.keepnote.R;

import d.d.a.a.ViewHolder;
import app.search.SearchItemSelector;

public class ColorViewHolder extends ViewHolder {
    public MaterialButton colorButton;

    public ColorViewHolder(View v, SearchItemSelector callback) {
        super(v);
        colorButton = v.findViewById(R.id.btn_search_by_color);
        v.setOnClickListener(new ColorItemClickListener(this, callback));
    }

}

/*
 * Holds the add-footer label, applies the chosen font when it resolves, and reports a tap anywhere
 * on the row to the callback.
 */
package app.ui.footer;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.brimemex.keepnote.R;

import d.d.a.a.ViewHolder;
import com.brimemex.utils.AppUtils;
import app.note.ui.ItemClickCallback;

public class AddFooterViewHolder extends ViewHolder {
    public TextView footerText;

    public AddFooterViewHolder(View view, final ItemClickCallback callback, int fontId) {
        super(view);
        footerText = view.findViewById(R.id.tv_add_footer);

        Typeface typeface = AppUtils.getFontTypeface(view.getContext(), fontId, false);
        if (typeface != null) {
            footerText.setTypeface(typeface);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always reports -1, whatever the row's position in the list.
                callback.onItemSelected(-1);
            }
        });
    }
}

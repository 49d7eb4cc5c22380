/*
 * Holds the container that the adapter fills with thumbnails, and reports a tap anywhere on the
 * row to the callback as -1, not as a position.
 */
package app.ui.imagegroup;

import android.view.View;
import android.widget.LinearLayout;

import com.brimemex.keepnote.R;

import d.d.a.a.ViewHolder;
import app.note.ui.ItemClickCallback;

public class ImageGroupViewHolder extends ViewHolder {
    public LinearLayout imageContainer;

    public ImageGroupViewHolder(View view, final ItemClickCallback callback) {
        super(view);
        imageContainer = view.findViewById(R.id.image_viewgroup);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemSelected(-1);
            }
        });
    }
}

// Stand-in for a small multi-type RecyclerView adapter library that is not served.
package d.d.a.a;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}

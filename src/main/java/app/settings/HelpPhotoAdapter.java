/*
 * Feeds the help pager from a list of drawable resource ids: each page inflates
 * help_photo_pager_item, and Glide loads the id at that position into its ImageView. The list is
 * kept by reference, so its size is the page count and changes to it need an adapter notification.
 */
package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brimemex.keepnote.R;

import java.util.List;

public class HelpPhotoAdapter extends RecyclerView.Adapter {
    public List<Integer> photos;

    public HelpPhotoAdapter(List<Integer> photos) {
        this.photos = photos;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new HelpPhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.help_photo_pager_item, parent, false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HelpPhotoViewHolder photoHolder = (HelpPhotoViewHolder) holder;
        int imageResId = photos.get(position);
        // Glide ties the load to the view's context and replaces any earlier load on a recycled
        // ImageView.
        Glide.with(photoHolder.itemView.getContext()).load(imageResId).into(photoHolder.photoView);
    }
    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class HelpPhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public HelpPhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.help_photo);
        }
    }
}

/*
 * Shows each image in the activity's images list as a rotated bitmap row with share and remove
 * buttons. The adapter reaches that list and the button titles by casting its callback to
 * ImageDetailPresenter. Each holder sets its labels once, when it is created. On a button tap it
 * passes an action code and its current adapter position to the presenter's onImageAction. Binding
 * decodes the chunk's bytes, applies the EXIF rotation and hands the bitmap to Glide.
 */
package app.imagedetail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brimemex.keepnote.R;

import app.note.model.ByteChunk;

import java.io.ByteArrayInputStream;

public class ImageDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Declares no methods; every use in this adapter casts the callback to ImageDetailPresenter.
     */
    public interface ImageDetailCallback { }
    public ImageDetailCallback callback;

    public ImageDetailAdapter(ImageDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // The row count follows activity.images directly, so any change to that list must be
        // reported through this adapter's notify methods, as the removal listener does with
        // notifyItemRemoved.
        return ((ImageDetailPresenter) callback).activity.images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageHolder) holder).bindTo(((ImageDetailPresenter) callback).activity.images.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_detail_item, parent, false);
        return new ImageHolder(view);
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public final static int VIEW_TYPE = 0;

        public ImageView imageView;
        public LinearLayout shareButton;
        public LinearLayout removeButton;

        public ImageHolder( View view) {
            super(view);
            imageView = view.findViewById(R.id.imgDetail_bitmap);
            shareButton = view.findViewById(R.id.imgDetail_btn_share);
            // action 1 shares the image, action 2 asks to remove it
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time rather than bind time, so rows shifted by a
                    // removal report their new index. It is -1 while the holder has no adapter
                    // position, and onImageAction ignores that value.
                    int position = getAdapterPosition();
                    ((ImageDetailPresenter) getAdapter().callback).onImageAction(1, position);
                }
            });
            removeButton = view.findViewById(R.id.imgDetail_btn_remove);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    ((ImageDetailPresenter) getAdapter().callback).onImageAction(2, position);
                }
            });

            ((TextView) view.findViewById(R.id.imgDetail_share_title)).setText(((ImageDetailPresenter) getAdapter().callback).getButtonTitles()[0]);
            ((TextView) view.findViewById(R.id.imgDetail_remove_title)).setText(((ImageDetailPresenter) getAdapter().callback).getButtonTitles()[1]);
        }

        public void bindTo(ByteChunk item) {
            // A null chunk hides both buttons but leaves the previous image in imageView.
            if (item == null) {
                shareButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                return;
            }
            // Decoding returns null for bytes that are not a decodable image; the else branch
            // below handles that case by hiding the buttons.
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(item.data), null, null);
            Matrix matrix = new Matrix();
            int rot = 0;
            // item.orientation is an EXIF orientation constant. Any other value, including normal
            // or flipped, gives no rotation. ShareImageTask uses the same mapping, so the two must
            // stay in sync.
            switch (item.orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rot = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rot = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rot = 270;
                    break;
            }
            // With rot 0 the matrix stays the identity. With rot 90, a 400x300 decoded bitmap
            // comes out as 300x400, because createBitmap sizes its result to the rotated bounds.
            matrix.postRotate(rot);
            if (bitmap != null) {
                // A filter value of true smooths the rotated pixels; this copy is built
                // synchronously while binding, before Glide receives it.
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                Glide.with(imageView).load(newBitmap).into(imageView);
                // A recycled holder may come from an item that hid them.
                shareButton.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
            }
        }
        /**
         * Lets the holder's listeners reach the enclosing adapter, and through it the presenter.
         */
        final ImageDetailAdapter getAdapter() { return ImageDetailAdapter.this; }
    }
}

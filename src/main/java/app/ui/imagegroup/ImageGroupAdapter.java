/*
 * Shows a note's attached images as a single row of thumbnails. Each bind clears the row's
 * container and builds fresh views. One image fills an imageSize square, two share it in halves,
 * three in thirds, and more than three show two thumbnails plus a third overlaid with a count of
 * the rest. Every thumbnail is decoded from its byte chunk, turned upright by loadRotatedBitmap
 * and handed to Glide as a bitmap, while a null or empty list hides the container instead.
 */
package app.ui.imagegroup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brimemex.keepnote.R;

import com.bumptech.glide.Glide;
import d.d.a.a.ViewHolder;
import d.d.a.a.ListItem;
import d.d.a.a.RecyclerAdapter;
import app.note.model.ByteChunk;
import app.note.ui.ItemClickCallback;

import java.io.ByteArrayInputStream;

public class ImageGroupAdapter extends RecyclerAdapter<ImageGroupItem, ImageGroupViewHolder> {
    public int imageSize;
    public ItemClickCallback listener;

    public ImageGroupAdapter(int imageSize, ItemClickCallback listener) {
        super(ImageGroupItem.class);
        this.imageSize = imageSize;
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(ListItem item, ViewHolder holder) {
        ImageGroupItem imageGroupItem = (ImageGroupItem) item;
        ImageGroupViewHolder imageGroupViewHolder = (ImageGroupViewHolder) holder;

        // Null and empty lists are handled the same way: the row is hidden and no views are built.
        if (imageGroupItem.images == null) {
            imageGroupViewHolder.imageContainer.setVisibility(View.GONE);
        } else if (imageGroupItem.images.size() == 0) {
            imageGroupViewHolder.imageContainer.setVisibility(View.GONE);
        } else {
            // Views from an earlier bind of this recycled holder are dropped before the new ones
            // are added.
            imageGroupViewHolder.imageContainer.removeAllViews();

            ImageView imageView;
            int total = imageGroupItem.images.size();

            switch (total) {
                case 0:
                    break;

                case 1:
                    imageView = createImageView(imageGroupViewHolder.imageContainer.getContext(),
                            imageSize, imageSize, imageGroupItem.images.get(0), 0);
                    imageGroupViewHolder.imageContainer.addView(imageView);
                    imageGroupViewHolder.imageContainer.setVisibility(View.VISIBLE);
                    break;

                case 2: {
                    // Halves use integer division. An imageSize of 301 gives two 150-pixel
                    // squares, and the first gets 8 pixels of right padding as the gap.
                    imageView = createImageView(imageGroupViewHolder.imageContainer.getContext(),
                            imageSize / 2, imageSize / 2, imageGroupItem.images.get(0), 8);
                    ImageView imageView2 = createImageView(imageGroupViewHolder.imageContainer.getContext(),
                            imageSize / 2, imageSize / 2, imageGroupItem.images.get(1), 0);

                    imageGroupViewHolder.imageContainer.addView(imageView);
                    imageGroupViewHolder.imageContainer.addView(imageView2);
                    imageGroupViewHolder.imageContainer.setVisibility(View.VISIBLE);
                    break;
                }

                case 3:
                    // Thirds: with an imageSize of 300 each square is 100, and only the last one
                    // has no right padding.
                    imageView = createImageView(imageGroupViewHolder.imageContainer.getContext(),
                            imageSize / 3, imageSize / 3, imageGroupItem.images.get(0), 8);
                    ImageView imageView2 = createImageView(imageGroupViewHolder.imageContainer.getContext(),
                            imageSize / 3, imageSize / 3, imageGroupItem.images.get(1), 8);
                    ImageView imageView3 = createImageView(imageGroupViewHolder.imageContainer.getContext(),
                            imageSize / 3, imageSize / 3, imageGroupItem.images.get(2), 0);

                    imageGroupViewHolder.imageContainer.addView(imageView);
                    imageGroupViewHolder.imageContainer.addView(imageView2);
                    imageGroupViewHolder.imageContainer.addView(imageView3);
                    imageGroupViewHolder.imageContainer.setVisibility(View.VISIBLE);
                    break;

                // With four or more images, the first two are ordinary thumbnails and the third
                // slot is a frame stacking the third image under a count label.
                default:
                    Context ctx = imageGroupViewHolder.imageContainer.getContext();

                    imageView = createImageView(imageGroupViewHolder.imageContainer.getContext(),
                            imageSize / 3, imageSize / 3, imageGroupItem.images.get(0), 8);
                    ImageView imageView3_1 = createImageView(imageGroupViewHolder.imageContainer.getContext(),
                            imageSize / 3, imageSize / 3, imageGroupItem.images.get(1), 8);

                    // One params object sizes the frame and both of its children, so the label
                    // covers the image exactly; no padding is set on any of them.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize / 3, imageSize / 3);
                    FrameLayout container = new FrameLayout(ctx);
                    container.setLayoutParams(params);

                    ImageView moreImage = new ImageView(ctx);
                    moreImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    moreImage.setLayoutParams(params);

                    Bitmap bitmap = loadRotatedBitmap(imageGroupItem.images.get(2));
                    Glide.with(ctx).load(bitmap).into(moreImage);
                    container.addView(moreImage);

                    // Added after the image, so the FrameLayout draws this label on top of it.
                    TextView textView = new TextView(ctx);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    textView.setLayoutParams(params);
                    textView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.color_more_image_background));
                    textView.setTextColor(ContextCompat.getColor(ctx, R.color.color_text_white));
                    textView.setGravity(Gravity.CENTER);
                    // Counts the images beyond the three slots: with 7 images the label reads + 4.
                    textView.setText("+ " + (total - 3));
                    container.addView(textView);

                    imageGroupViewHolder.imageContainer.addView(imageView);
                    imageGroupViewHolder.imageContainer.addView(imageView3_1);
                    imageGroupViewHolder.imageContainer.addView(container);
                    imageGroupViewHolder.imageContainer.setVisibility(View.VISIBLE);

                    break;
            }
        }
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.note_image_group_item, parent);
        return new ImageGroupViewHolder(view, listener);
    }

    /**
     * Builds one thumbnail of width by height pixels with 4 pixels of top and bottom padding.
     * paddingRight is the gap to the next thumbnail, and callers pass 0 for the last one.
     */
    public final ImageView createImageView(Context ctx, int width, int height, ByteChunk imageChunk, int paddingRight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

        ImageView moreImage = new ImageView(ctx);
        moreImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        moreImage.setPadding(0, 4, paddingRight, 4);
        moreImage.setLayoutParams(params);

        Bitmap bitmap = loadRotatedBitmap(imageChunk);
        Glide.with(ctx).load(bitmap).into(moreImage);

        return moreImage;
    }

    /**
     * Returns null when the chunk is null or its data cannot be decoded. Otherwise returns a
     * bitmap turned by an angle picked from chunk.orientation.
     */
    public final Bitmap loadRotatedBitmap(ByteChunk chunk) {
        if (chunk == null) {
            return null;
        }
        // decodeStream gives null for data it cannot read, and the check below then returns null
        // instead of rotating.
        Bitmap src = BitmapFactory.decodeStream(new ByteArrayInputStream(chunk.data), null, null);

        Matrix mat = new Matrix();
        int degrees = 0;

        // An orientation of 8 turns by 270 degrees, 3 by 180 and 6 by 90. Any other value leaves the
        // angle at 0.
        switch (chunk.orientation) {
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            default:
                break;
        }

        // An angle of 0 leaves the matrix as the identity, so the image keeps its stored angle.
        mat.postRotate(degrees);

        if (src != null) {
            // The matrix is applied over the full source, and true turns on filtering while the
            // image is turned.
            return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), mat, true);
        } else {
            return null;
        }
    }
}

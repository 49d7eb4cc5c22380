/*
 * Runs off the UI thread to write the rotated image of one chunk to a PNG in the app cache and
 * share it. The file's content URI is stored in activity.imageUri. A runnable posted to the
 * handler then starts an ACTION_SEND intent, or shows an error toast if the URI is null. When the
 * chunk is null or cannot be decoded, the task clears imageUri and returns without posting
 * anything.
 */
package app.imagedetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.imagedetail.ShowImageDetailActivity;

import app.note.model.ByteChunk;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImageTask implements Runnable {
    public final ShowImageDetailActivity activity;
    public final ByteChunk item;
    public final Handler handler;

    public ShareImageTask(ShowImageDetailActivity activity, ByteChunk item, Handler handler) {
        this.activity = activity;
        this.item = item;
        this.handler = handler;
    }

    @Override
    public void run() {
        File imageToShare;
        // For getUriForFile to accept files here, this cache folder must be declared in the
        // FileProvider paths for the "com.brimemex.keepnote" authority.
        File folder = new File(activity.getCacheDir(), "files");

        Bitmap bitmap;
        if (item != null) {
            Bitmap decoded = BitmapFactory.decodeStream(new ByteArrayInputStream(item.data), null, null);
            Matrix matrix = new Matrix();
            int rot = 0;
            // Uses the same EXIF-to-degrees mapping as ImageHolder.bindTo, so the shared file
            // matches what the row shows.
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
            matrix.postRotate(rot);
            if (decoded != null) {
                bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            } else {
                bitmap = null;
            }
        } else {
            bitmap = null;
        }

        if (bitmap == null) {
            activity.imageUri = null;
            return;
        }

        try {
            // mkdirs returns false when the folder already exists. Its result is not checked; a
            // missing folder surfaces as an IOException from the FileOutputStream below.
            folder.mkdirs();
            // The file name is fixed, so each share overwrites the previous file.
            imageToShare = new File(folder, "shared_image.png");
            try (FileOutputStream fos = new FileOutputStream(imageToShare)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            activity.imageUri = FileProvider.getUriForFile(activity, "com.brimemex.keepnote", imageToShare);
        } catch (IOException e) {
            Log.d("Share image error", "IOException while trying to write file for sharing: " + e.getMessage());
            activity.imageUri = null;
        }
        // The intent and the toast run on the handler's thread, which is the UI thread when
        // ImageDetailPresenter creates the handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.imageUri != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, activity.imageUri);
                    // Lets the receiving app read the content URI even though the provider itself
                    // is not exported.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/png");
                    activity.startActivity(shareIntent);
                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getLocalizedContext().getResources().getString(R.string.error_happen_message), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

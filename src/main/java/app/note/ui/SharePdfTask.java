/*
 * Exports the text note as a PDF and shares it; the export runs on whatever thread calls run, and
 * the share step is posted through the given handler. run has the activity lay out its pages,
 * writes printDocument to shared_note.pdf in the cache's files folder, and keeps a FileProvider
 * uri in pendingUri. The print document and config are closed and cleared either way, then the
 * posted step opens a share chooser or shows an error toast.
 */
package app.note.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes the print document to a cached file and opens a share sheet once done. */
public class SharePdfTask implements Runnable {

    public final AddTextNoteActivity activity;
    public final Handler handler;

    public SharePdfTask(AddTextNoteActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        AddTextNoteActivity.writePages(activity);
        File dir = new File(activity.getCacheDir(), "files");

        try {
            // mkdirs returns false when the folder already exists and its result is ignored; a
            // folder that cannot be made surfaces as an IOException when the stream opens.
            dir.mkdirs();
            File file = new File(dir, "shared_note.pdf");
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                activity.printDocument.writeTo(outputStream);
            }
            // On IOException this line is skipped and the catch clears pendingUri, so no earlier
            // file is shared.
            activity.pendingUri = FileProvider.getUriForFile(activity, "com.brimemex.keepnote", file);
        } catch (IOException e) {
            Log.d("Share note error",
                    "IOException while trying to write file for sharing: " + e.getMessage());
            activity.pendingUri = null;
        } finally {
            // Runs on success and failure alike, so printDocument and printConfig must be set up
            // again before another export.
            activity.printDocument.close();
            activity.printDocument = null;
            activity.printConfig = null;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // pendingUri is read on the handler's thread only after the write and cleanup
                // finished, since the post happens after the finally block.
                if (activity.pendingUri != null) {
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("application/pdf");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, activity.pendingUri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(shareIntent,
                            activity.getLocalizedContext().getResources().getString(R.string.sharing_notify_message)));
                } else {
                    Context context = activity.getApplicationContext();
                    Toast.makeText(context,
                            activity.getLocalizedContext().getResources().getString(R.string.error_happen_message),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

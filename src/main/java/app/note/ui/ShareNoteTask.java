/*
 * Shares a checklist note as a PDF. run renders pages with writePdfPages and writes
 * activity.pdfDocument to files/shared_note.pdf under the cache directory. It then turns that file
 * into a content URI through FileProvider and stores it in imageUri. Once the write has been
 * tried, the activity's PDF state is closed and cleared. A step posted to the handler then opens a
 * share chooser, or shows an error toast when no URI was made.
 */
package app.note.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.brimemex.keepnote.R;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

import app.text.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareNoteTask implements Runnable {
    public final AddChecklistNoteActivity activity;
    public final Handler handler;

    public ShareNoteTask(AddChecklistNoteActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        AddChecklistNoteActivity.writePdfPages(activity);
        File cachePath = new File(activity.getCacheDir(), "files");
        try {
            // If the directory cannot be made, opening the stream below fails with an IOException,
            // which the catch handles.
            cachePath.mkdirs();
            File file = new File(cachePath, "shared_note.pdf");
            try (FileOutputStream os = new FileOutputStream(file)) {
                activity.pdfDocument.writeTo(os);
            }
            // The authority string must match that of a FileProvider declared in the manifest.
            activity.imageUri = FileProvider.getUriForFile(
                    activity,
                    "com.brimemex.keepnote",
                    file);
        } catch (IOException e) {
            Log.d("Share note error", "IOException while trying to write file for sharing: "
                    + e.getMessage());
            // A null imageUri is what makes the posted step show the error toast instead of
            // sharing.
            activity.imageUri = null;
        } finally {
            activity.pdfDocument.close();
            activity.pdfDocument = null;
            activity.pdfPageSetting = null;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                Uri uri = activity.imageUri;
                if (uri != null) {
                    /* The PdfDocument page has been written successfully to the
                     * exported pdf file. Hence now we are ready to share the
                     * pdf file.
                     */
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("application/pdf");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The read grant lets the app picked in the chooser open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(intent,
                            activity.getLocalizedContext().getResources().getString(R.string.sharing_notify_message)));
                } else {
                    Context context = activity.getApplicationContext();
                    StringHelper.showChecklistToast(activity, R.string.error_happen_message, context, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}

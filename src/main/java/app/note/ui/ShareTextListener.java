/*
 * Starts sharing a text note as a PDF. It logs the event and closes the menu, then puts a new
 * PdfDocument and an A4 PdfPageLayout on the activity. A SharePdfTask runs on its own thread.
 */
package app.note.ui;

import android.graphics.pdf.PdfDocument;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import app.note.model.PdfPageLayout;

import com.brimemex.keepnote.notes.AddTextNoteActivity;

public final class ShareTextListener implements View.OnClickListener {
    public final AddTextNoteActivity activity;
    public final PopupWindow popup;

    public ShareTextListener(AddTextNoteActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        AddTextNoteActivity self = activity;
        PopupWindow popupLocal = popup;
        self.logEvent("Funtion", "Share_Text");
        popupLocal.dismiss();
        if (self.printConfig != null) {
            self.printConfig = null;
        }
        if (self.printDocument != null) {
            self.printDocument = null;
        }
        // A new document is made on each click, so pages from an earlier share are not carried
        // over.
        self.printDocument = new PdfDocument();
        self.printConfig = new PdfPageLayout("ISO_A4", 8270, 11690, true);
        // The Handler is tied to the calling thread's looper and passed to the task that runs off
        // that thread.
        final Handler handler = new Handler();
        final Runnable savePdfTask = new SharePdfTask(self, handler);
        new Thread(savePdfTask).start();
    }
}

/*
 * Starts sharing a checklist as a PDF. It logs the event and closes the menu, then gives the
 * activity a fresh PdfDocument and an A4 page layout. A ShareNoteTask then runs on a new thread
 * with a Handler made here.
 */
package app.note.ui;

import android.graphics.pdf.PdfDocument;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import app.note.model.PdfPageLayout;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

public final class ShareChecklistListener implements View.OnClickListener {
    public final AddChecklistNoteActivity activity;
    public final PopupWindow popup;

    public ShareChecklistListener(AddChecklistNoteActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        AddChecklistNoteActivity self = activity;
        PopupWindow localPopup = popup;

        self.logAnalyticsEvent("Funtion", "Share_Checklist");
        localPopup.dismiss();
        // Both fields are replaced, so every share starts from an empty document.
        if (self.pdfPageSetting != null) {
            self.pdfPageSetting = null;
        }
        if (self.pdfDocument != null) {
            self.pdfDocument = null;
        }
        self.pdfDocument = new PdfDocument();
        // 8270 by 11690 are the A4 sides of 8.27 by 11.69 inches, multiplied by 1000.
        self.pdfPageSetting = new PdfPageLayout(
                "ISO_A4",
                8270,
                11690,
                true
        );
        // new Handler() binds to the looper of the thread running onClick, which is the main
        // thread. This gives the background task a way to reach it.
        final Handler handler = new Handler();
        final Runnable savePdfTask = new ShareNoteTask(self, handler);
        new Thread(savePdfTask).start();
    }
}

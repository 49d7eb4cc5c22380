/*
 * Closes the dialog on a button click; the activity given to the constructor is neither stored nor
 * used.
 */
package app.imagedetail;

import android.content.DialogInterface;

import com.brimemex.keepnote.imagedetail.ShowImageDetailActivity;

public class CancelListener implements DialogInterface.OnClickListener {
    public CancelListener(ShowImageDetailActivity activity) {}

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

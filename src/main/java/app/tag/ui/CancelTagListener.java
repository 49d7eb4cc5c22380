/*
 * Negative button of the tag removal dialog: it only dismisses the dialog and ignores the activity
 * passed in.
 */
package app.tag.ui;

import android.content.DialogInterface;

import com.brimemex.keepnote.tag.EditTagActivity;

public class CancelTagListener implements DialogInterface.OnClickListener {

    public CancelTagListener(EditTagActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

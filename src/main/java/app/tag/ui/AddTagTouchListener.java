/*
 * Any touch on the attached view makes the new-tag field focusable by touch again; returning false
 * lets the touch go on to normal handling.
 */
package app.tag.ui;

import android.view.MotionEvent;
import android.view.View;

import com.brimemex.keepnote.tag.AddTagActivity;

public final class AddTagTouchListener implements View.OnTouchListener {

    public final AddTagActivity activity;

    public AddTagTouchListener(AddTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        activity.mEdAddNewTag.setFocusableInTouchMode(true);
        return false;
    }
}

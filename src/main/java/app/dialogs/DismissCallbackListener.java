/*
 * Forwards every closing of the colour popup, after a pick or not, to onDismissed.
 * ColorUpdateCallback tells the two cases apart with pendingRefresh.
 */
package app.dialogs;

import android.widget.PopupWindow;

/** Tells the colour picker's listener that its popup closed. */
public class DismissCallbackListener implements PopupWindow.OnDismissListener {
    public final ColorPickerListener listener;

    public DismissCallbackListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        listener.onDismissed();
    }
}

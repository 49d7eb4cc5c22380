package app.note.ui;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;

/**
 * Watches global layouts to tell whether the soft keyboard is open, by comparing the root view's
 * height with the visible window frame. The result is written to the host's isKeyboardOpen field.
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View anchorView;
    public final NoteMarker activity;
    public final int thresholdDp;
    public boolean keyboardOpen;
    public final Rect visibleFrame;

    /**
     * completionHost must be an AddChecklistNoteActivity, or the cast in onGlobalLayout throws
     * ClassCastException.
     */
    public KeyboardVisibilityListener(AddChecklistNoteActivity activity,
                                      View anchorView,
                                      NoteMarker completionHost) {
        this.anchorView = anchorView;
        this.activity = completionHost;
        this.thresholdDp = 148;
        this.visibleFrame = new Rect();
    }

    @Override
    public void onGlobalLayout() {
        // The 148 dp threshold is converted on every pass. At density 2.0 it is 296 px, so at
        // least 296 px must be hidden to count as open.
        int thresholdPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                thresholdDp,
                anchorView.getResources().getDisplayMetrics());
        anchorView.getWindowVisibleDisplayFrame(visibleFrame);

        int rootHeight = anchorView.getRootView().getHeight();
        boolean visible = rootHeight - (visibleFrame.bottom - visibleFrame.top) >= thresholdPx;
        // Layout passes fire often, so only a change of state is written through.
        if (visible == keyboardOpen) {
            return;
        }

        keyboardOpen = visible;
        ((AddChecklistNoteActivity) activity).isKeyboardOpen = visible;
    }
}

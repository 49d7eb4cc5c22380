/*
 * Turns the user's font seek bar position into a text size on ActivityChangeFont and refreshes the
 * preview with it.
 */
package app.settings;

import android.widget.SeekBar;

import com.brimemex.keepnote.setting.ActivityChangeFont;

public class FontSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ActivityChangeFont activity;

    public FontSeekBarListener(ActivityChangeFont activity) {
        this.activity = activity;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls are ignored, so placing the bar when the screen opens
        // does not overwrite fontSize.
        if(fromUser) {
            int size;
            // Steps 0 to 4 map to 15, 17, 19, 21 and 23, i.e. 15 + 2 × progress; progress 3 gives
            // 21, and any other value falls back to 17.
            switch (progress) {
                case 0:
                    size = 15;
                    break;
                case 2:
                    size = 19;
                    break;
                case 3:
                    size = 21;
                    break;
                case 4:
                    size = 23;
                    break;
                case 1:
                default:
                    size = 17;
                    break;
            }
            activity.fontSize = size;
            activity.updatePreviewTextSize(activity.fontSize);
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

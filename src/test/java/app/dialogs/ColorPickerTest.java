package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.keepnote.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import d.e.b.b.e.d.AppUtils;

/** The colour picker popup as the editors and Home open it through AppUtils.showColorPicker. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

    static class Recorder implements ColorPickerListener {
        String key;
        String display;
        int dismissed;

        @Override
        public void onColorPicked(String colorKey, String displayHex) {
            key = colorKey;
            display = displayHex;
        }

        @Override
        public void onDismissed() {
            dismissed++;
        }
    }

    private AppCompatActivity activity;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    private RecyclerView open(String selected, boolean isNight) {
        View anchor = activity.findViewById(android.R.id.content);
        AppUtils.showColorPicker(activity, anchor, 0, 0, selected, recorder, isNight);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView swatches = popup.getContentView().findViewById(R.id.rc_color_picker);
        swatches.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        swatches.layout(0, 0, 1000, 1000);
        return swatches;
    }

    private static View swatch(RecyclerView swatches, int position) {
        return swatches.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheTwelvePastelsWithTheSelectedOneMarked() {
        RecyclerView swatches = open("#fff3b0", false);

        assertEquals(12, swatches.getAdapter().getItemCount());
        assertTrue(swatch(swatches, 3).isSelected());
        assertFalse(swatch(swatches, 0).isSelected());
    }

    @Test
    public void tappingASwatchReportsItsColour() {
        RecyclerView swatches = open("#ffffff", false);
        swatch(swatches, 2).performClick();

        assertEquals("#ffdcb1", recorder.key);
        assertEquals("#ffdcb1", recorder.display);
    }

    @Test
    public void inNightModeTheDisplayColourIsTheDarkMatch() {
        RecyclerView swatches = open("#ffffff", true);
        swatch(swatches, 2).performClick();

        assertEquals("#ffdcb1", recorder.key);
        assertEquals("#1d0948", recorder.display);
    }

    @Test
    public void closingThePopupTellsTheListener() {
        open("#ffffff", false);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        assertEquals(1, recorder.dismissed);
    }
}

package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.keepnote.R;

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

    @Test
    public void showsTheTwelvePastelsWithTheSelectedOneMarked() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        AppUtils.showColorPicker(activity, activity.findViewById(android.R.id.content), 0, 0, "#fff3b0", new ColorPickerListener() {
            @Override
            public void onColorPicked(String colorKey, String displayHex) {
            }

            @Override
            public void onDismissed() {
            }
        }, false);
        RecyclerView swatches = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rc_color_picker);
        swatches.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        swatches.layout(0, 0, 1000, 1000);

        assertEquals(12, swatches.getAdapter().getItemCount());
        assertTrue(swatches.findViewHolderForAdapterPosition(3).itemView.isSelected());
        assertFalse(swatches.findViewHolderForAdapterPosition(0).itemView.isSelected());
    }
}

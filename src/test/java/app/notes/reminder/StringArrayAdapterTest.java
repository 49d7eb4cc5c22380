/*
 * Robolectric test of StringArrayAdapter's two views for one position: with hintText set, the
 * closed spinner view shows the hint while the drop-down row shows the array entry.
 */
package app.notes.reminder;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringArrayAdapterTest {

    @Test
    public void closedSpinnerShowsTheHintNotTheEntry() {
        StringArrayAdapter adapter = new StringArrayAdapter(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_spinner_item, new String[]{"Morning", "Evening"});
        adapter.hintText = "08:00";
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Both views are built for position 1 with no recycled view, inside a plain FrameLayout
        // parent.
        TextView closed = adapter.getView(1, null, parent).findViewById(android.R.id.text1);
        TextView row = adapter.getDropDownView(1, null, parent).findViewById(android.R.id.text1);

        assertEquals("08:00", closed.getText().toString());
        assertEquals("Evening", row.getText().toString());
    }
}

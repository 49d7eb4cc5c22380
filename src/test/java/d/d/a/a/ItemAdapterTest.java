package d.d.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.keepnote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.note.ui.TextEditCallback;
import app.notes.title.TitleBinder;
import app.notes.title.TitleHolder;
import app.notes.title.TitleItem;
import app.ui.footer.AddFooterAdapter;
import app.ui.footer.AddFooterItem;
import app.ui.footer.AddFooterViewHolder;

@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest {

    @Test
    public void eachItemIsCreatedAndBoundByTheBinderOfItsClass() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        TextEditCallback edits = new TextEditCallback() {
            @Override
            public void onUndoRedoUpdated() {
            }

            @Override
            public void onTextChanged(String newText) {
            }
        };

        ItemAdapter adapter = new ItemAdapter();
        adapter.register(new TitleBinder(edits, 16, false, null, -1));
        adapter.register(new AddFooterAdapter(position -> { }, -1));
        adapter.setItems(Arrays.asList(new AddFooterItem("Add item"), new TitleItem("Groceries")));

        assertEquals(2, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(1));

        ViewHolder footer = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(footer, 0);
        assertTrue(footer instanceof AddFooterViewHolder);
        assertEquals("Add item", ((AddFooterViewHolder) footer).footerText.getText().toString());

        ViewHolder title = adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(title, 1);
        assertTrue(title instanceof TitleHolder);
        assertEquals("Groceries", ((TitleHolder) title).titleEdit.getText().toString());
    }
}

/*
 * Binds the note title into an editable row. createViewHolder builds a TitleHolder with the size,
 * font and callbacks, and bindViewHolder loads the item's text and, when focusOnBind is set,
 * focuses the field. The holder field is overwritten on each bind, so it points at the last bound
 * title row.
 */
package app.notes.title;

import android.view.View;
import android.view.ViewGroup;

import com.brimemex.keepnote.R;

import app.note.ui.TextEditCallback;
import app.notes.content.TextNoteCallback;
import d.d.a.a.ListItem;
import d.d.a.a.RecyclerAdapter;
import d.d.a.a.ViewHolder;

public class TitleBinder extends RecyclerAdapter<TitleItem, TitleHolder> {

    public TitleHolder holder;
    public TextEditCallback textChangeListener;
    public int baseTextSize;
    /**
     * Set from the firstItem argument. When true, every bind requests focus, not only the first
     * one.
     */
    public boolean focusOnBind;
    public TextNoteCallback callback;
    public int fontStyle;

    public TitleBinder(TextEditCallback textChangeListener,
                       int settingsTextSize,
                       boolean firstItem,
                       TextNoteCallback callback,
                       int fontStyle) {
        super(TitleItem.class);
        this.textChangeListener = textChangeListener;
        this.baseTextSize = settingsTextSize;
        this.focusOnBind = firstItem;
        this.callback = callback;
        this.fontStyle = fontStyle;
    }

    @Override
    public void bindViewHolder(ListItem item, ViewHolder holder) {
        TitleItem titleItem = (TitleItem) item;
        this.holder = (TitleHolder) holder;

        // Re-attach the text watcher so it is registered only once, after the stored text is set,
        // so that setting it is not reported as an edit.
        this.holder.titleEdit.removeTextChangedListener(this.holder);
        this.holder.titleEdit.setText(titleItem.text);
        this.holder.titleEdit.addTextChangedListener(this.holder);

        if (this.focusOnBind) {
            // requestFocus fails in touch mode for a view that is not focusable in touch mode, so
            // that flag is set first.
            this.holder.titleEdit.setFocusableInTouchMode(true);
            this.holder.titleEdit.requestFocus();
        }
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        final View view = inflate(R.layout.note_title_item, parent);
        return new TitleHolder(view, textChangeListener, baseTextSize,callback,fontStyle);
    }
}

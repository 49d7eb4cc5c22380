/*
 * Renders a note's tags as up to four rounded chips in a FlexboxLayout row, and hides the row when
 * there are no tags. bindViewHolder rebuilds the chips on each bind: the first three tags show
 * their titles, and a fourth tag, if present, turns into a chip that counts all tags past the
 * third. createViewHolder builds a TagHolder, which reports taps on the whole row to the click
 * callback.
 */
package app.notes.tags;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brimemex.keepnote.R;

import app.note.model.NoteSummary;
import app.note.ui.ItemClickCallback;
import d.d.a.a.ListItem;
import d.d.a.a.RecyclerAdapter;
import d.d.a.a.ViewHolder;
import com.brimemex.utils.AppUtils;

import java.util.List;

public class TagBinder extends RecyclerAdapter<TagItem, TagHolder> {
    public ItemClickCallback tagClickListener;
    public int fontStyle;

    public TagBinder(ItemClickCallback tagClickListener, int fontStyle) {
        super(TagItem.class);
        this.tagClickListener = tagClickListener;
        this.fontStyle = fontStyle;
    }

    @Override
    public void bindViewHolder(ListItem item, ViewHolder holder) {
        TagItem tagItem = (TagItem) item;
        TagHolder tagHolder = (TagHolder) holder;
        List<NoteSummary> tags = tagItem.tags;
        // A null list and an empty list both hide the row, so neither case draws any chips.
        if (tags == null) {
            tagHolder.tagLayout.setVisibility(View.GONE);
        } else {
            if (tags.size() == 0) {
                tagHolder.tagLayout.setVisibility(View.GONE);
            } else {
                // A recycled holder still has chips from its previous item, so they are cleared
                // before the new ones are added.
                tagHolder.tagLayout.removeAllViews();
                // The typeface is looked up once per bind and shared by every chip.
                Typeface typeface = AppUtils.getFontTypeface(tagHolder.itemView.getContext(),fontStyle,false);
                int index = 0;
                for (NoteSummary tag : tagItem.tags) {
                    // This stops after four chips. For 7 tags, indexes 0 to 2 show titles, index 3
                    // shows "+4", and index 4 breaks.
                    if (index > 3)
                        break;
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes raw pixels, so the 20 right and 4 bottom gaps are not
                    // scaled for screen density.
                    lparams.setMargins(0, 0, 20, 4);

                    Context context = tagHolder.tagLayout.getContext();
                    TextView textView = new TextView(context);
                    // Titles longer than 20 characters are cut. A 25-character title shows its
                    // first 20 characters followed by "...".
                    int lengh = tag.title.length();
                    if (index < 3) {
                        textView.setText(lengh > 20 ? tag.title.substring(0, 20) + "..." : tag.title);
                    } else {
                        // Counts every tag past the first three. With 4 tags this shows "+1".
                        textView.setText(new StringBuilder("+").append(tagItem.tags.size() - 3).toString());
                    }
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(ContextCompat.getColor(context,R.color.text_color_regular));
                    textView.setBackground(context.getResources().getDrawable(R.drawable.tag_corner_view));

                    if(typeface != null){
                        textView.setTypeface(typeface);
                    }

                    textView.setLayoutParams(lparams);
                    // The padding is also in raw pixels: 24 left and right, 12 top and bottom.
                    textView.setPadding(24, 12, 24, 12);

                    tagHolder.tagLayout.addView(textView);

                    index++;
                }
                // The row must be made visible again, because a recycled holder may have been
                // hidden by an earlier bind with no tags.
                tagHolder.tagLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new TagHolder(inflate(R.layout.note_tag_view_item, parent), tagClickListener);
    }
}

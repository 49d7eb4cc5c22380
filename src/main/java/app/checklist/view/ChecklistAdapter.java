/*
 * Binds NoteRecord checklist notes to cards on a home list. A holder is built once per card, and
 * bindViewHolder then fills it with the title, the formatted modified date, a tinted background, a
 * capped list of checkbox rows, a done percentage, an optional reminder line and up to four image
 * slots. Settings passed to the constructor are read on every bind. The listener's isGridView
 * answer is also asked on every bind and switches the row cap, the image cap and the layout
 * orientation. createImageView and createStackedImageView build the image slots, and both date
 * strings pass through formatDate.
 */
package app.checklist.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brimemex.keepnote.R;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import app.text.StringHelper;
import app.checklist.ChecklistListener;
import app.note.model.ItemRecord;
import app.note.model.NoteRecord;
import app.notes.reminder.ReminderData;
import app.note.ui.OptionsProvider;
import d.d.a.a.ViewHolder;
import d.d.a.a.ListItem;
import d.d.a.a.RecyclerAdapter;
import com.brimemex.utils.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChecklistAdapter extends RecyclerAdapter<NoteRecord, ChecklistViewHolder> {

    /**
     * Receives taps through each holder and is asked isGridView on every bind, so it must not be
     * null.
     */
    public ChecklistListener listener;
    /**
     * Repeat labels from the provider; indexes 1 to 4 label alarm types 2 to 5, and index 0 is
     * never read here.
     */
    public String[] repeatLabels;
    /**
     * When true, bind hides both the checkbox rows and the images, leaving the title, date,
     * percentage and reminder.
     */
    public boolean hideBody;
    /**
     * itemWidth sets the thumbnail size. maxCheckboxes caps rows in list mode, with -1 meaning no
     * cap. textSize is in sp, and rows use it minus 2. fontStyle picks the typefaces.
     */
    public int itemWidth, maxCheckboxes, textSize, fontStyle;
    /**
     * Screen density, used to turn fixed dp amounts into pixels for margins and corner radii.
     */
    public float density;
    public boolean darkMode;
    /**
     * Parallel lists: a note colour found at some index in colorKeys is swapped for the
     * colorValues entry at the same index. Both stay null unless darkMode was set at construction,
     * and they are only read in dark mode.
     */
    public List<String> colorKeys;
    public List<String> colorValues;

    public ChecklistAdapter(ChecklistListener listener, OptionsProvider provider, boolean hideBody, int itemWidth, float density, int maxCheckboxes, int textSize, boolean darkMode, int fontStyle) {
        super(NoteRecord.class);
        this.listener = listener;
        this.repeatLabels = provider.getOptions();
        this.hideBody = hideBody;
        this.itemWidth = itemWidth;
        this.density = density;
        this.maxCheckboxes = maxCheckboxes;
        this.textSize = textSize;
        this.darkMode = darkMode;
        this.fontStyle = fontStyle;
        if (darkMode) {
            colorKeys = AppUtils.getPastelColors();
            colorValues = AppUtils.getDarkColors();
        }
    }

    /**
     * Size and font are handed to the holder here, so holders already created keep the values they
     * were built with.
     */
    @Override
    public ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new ChecklistViewHolder(inflate(R.layout.home_screen_checklist_item, viewGroup), listener, textSize, fontStyle);
    }

    /**
     * Fills a recycled holder for one note. Most views are reset on each call because the holder
     * may still show an earlier note, and the checkbox rows are rebuilt from scratch.
     */
    @Override
    public void bindViewHolder(ListItem item, ViewHolder holder) {
        NoteRecord note = (NoteRecord) item;
        ChecklistViewHolder viewHolder = (ChecklistViewHolder) holder;
        // Any non-empty password masks the row text and hides the images, though the title,
        // checkbox icons and percentage still show.
        boolean hasPassword = !note.password.equals("");
        // Body typeface for the checkbox rows; when it is null, the inflated rows keep their
        // layout font.
        Typeface bodyFont = AppUtils.getFontTypeface(viewHolder.itemView.getContext(), fontStyle, false);

        // A null or empty title collapses the title view instead of leaving a blank line.
        if (note.getTitle() == null || note.getTitle().equals("")) {
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(note.getTitle());
        }

        // dateModified must be in dd-MM-yyyy HH:mm form for formatDate to reformat it; text that
        // does not parse is shown as stored.
        viewHolder.dateTimeView.setText(formatDate(note.dateModified));

        RelativeLayout itemLayout = viewHolder.itemView.findViewById(R.id.home_chl_brief_container);
        String newColor = null;
        final String colorHex = note.colorBg;
        // In dark mode the note colour is looked up in colorKeys. If it is absent, indexOf gives
        // -1 and get throws; the catch keeps newColor null, so the original colour is used
        // unchanged.
        if (darkMode) {
            try {
                int index = colorKeys.indexOf(colorHex);
                newColor = colorValues.get(index);
            } catch (Exception ex) {
                // don't use color-mapping
            }
        }
        // Three background cases: selected cards get the selected drawable tinted with the note
        // colour, unselected light-mode cards get a flat colour, and unselected dark-mode cards
        // get the dark drawable tinted.
        if (note.selected) {
            itemLayout.setBackgroundResource(R.drawable.home_item_selected_bg);
            itemLayout.getBackground().mutate(); // its own state, so setColor below tints this card only
            try {
                // The tint needs a GradientDrawable; any other drawable type lands in the catch,
                // and the card keeps that drawable's own colour.
                GradientDrawable bgToChange = (GradientDrawable) itemLayout.getBackground();
                bgToChange.setColor(Color.parseColor(newColor == null ? colorHex : newColor));
                itemLayout.setBackground(bgToChange);
            } catch (ClassCastException cc) {
                cc.printStackTrace();
            }
        } else {
            if (!darkMode) {
                itemLayout.setBackgroundColor(Color.parseColor(newColor == null ? colorHex : newColor));
            } else {
                itemLayout.setBackgroundResource(R.drawable.home_item_bg_dark);
                itemLayout.getBackground().mutate(); // its own state, so setColor below tints this card only
                try {
                    GradientDrawable bgToChange = (GradientDrawable) itemLayout.getBackground();
                    bgToChange.setColor(Color.parseColor(newColor == null ? colorHex : newColor));
                    itemLayout.setBackground(bgToChange);
                } catch (ClassCastException cc) {
                    cc.printStackTrace();
                }
            }
        }


        // A local copy, so grid mode can force a cap of 5 rows without changing the adapter-wide
        // list-mode cap.
        int maxCheckboxes = this.maxCheckboxes;
        if (listener.isGridView()) {
            maxCheckboxes = 5;
        }
        List<ItemRecord> children = note.items;
        // Rows are rebuilt on every bind, so rows from a previously bound note never survive.
        viewHolder.checkboxGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(viewHolder.itemView.getContext());
        // Done items are counted over the whole list first, so the percentage also covers rows
        // hidden by the cap.
        int checkedBoxes = 0, childCount = 0;
        for (ItemRecord record : children) {
            if (record.done) checkedBoxes++;
        }
        for (ItemRecord record : children) {
            childCount++;
            View checkChild = inflater.inflate(R.layout.home_checkbox_child_view, viewHolder.checkboxGroup,
                    false);
            TextView textRow = checkChild.findViewById(R.id.home_chl_checkbox_content);
            if (bodyFont != null) textRow.setTypeface(bodyFont);
            ImageView icon = checkChild.findViewById(R.id.home_chl_checkbox_icon);
            // A row is drawn normally when there is no cap, when it comes before the cap, or when
            // the whole list fits. Otherwise the row at the cap becomes a counter and the loop
            // stops. With 7 items and a cap of 5, rows 1 to 4 show, and row 5 gives hiddenCount 7
            // - 5 = 2, incremented to 3, so it reads +3 for items 5, 6 and 7.
            if (maxCheckboxes == -1 || childCount < maxCheckboxes || children.size() <= maxCheckboxes) {
                icon.setImageResource(record.done ? R.drawable.ic_view_add_list_check2 :
                        R.drawable.ic_unchecked_outline_svg_16dp);
                // Row text is two sp smaller than the title size.
                textRow.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize - 2);
                if (!hasPassword) {
                    textRow.setText(record.text);
                    // strike-through crossed text if task is marked as completed
                    if (record.done) {
                        textRow.setPaintFlags(textRow.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        textRow.setPaintFlags(textRow.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    }
                } else {
                    // Masked rows show a fixed placeholder and are never struck through, so the
                    // done state is visible only from the icon.
                    textRow.setText("* * * * * * * *");
                    textRow.setPaintFlags(textRow.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }
                viewHolder.checkboxGroup.addView(checkChild);
            } else {
                int hiddenCount = children.size() - childCount;
                textRow.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize - 2);
                // The pre-increment counts the current row itself, because the counter replaces it
                // instead of showing its item.
                textRow.setText("+" + (++hiddenCount));
                viewHolder.checkboxGroup.addView(checkChild);
                break;
            }

        }
        viewHolder.checkboxGroup.setVisibility(View.VISIBLE);

        // Update percentage
        int percentage = (int) ((checkedBoxes * 100.0f) / children.size());
        // The cast floors the value: 2 of 3 done gives 66%. An empty item list gives 0/0 = NaN in
        // float arithmetic, which the int cast turns into 0, so it shows 0%.
        viewHolder.percentageView.setText(percentage + "%");


        ReminderData reminderData = note.reminder;
        // Without a reminder the whole group is hidden; the rest of this block runs only when one
        // exists.
        if ((reminderData == null)) {
            viewHolder.reminderGroup.setVisibility(View.GONE);
        } else {
            viewHolder.reminderGroup.setVisibility(View.VISIBLE);
            StringBuilder labelBuilder = new StringBuilder();
            // Builds day-month-year, a space, then hour:minute, so that formatDate can parse it
            // with its dd-MM-yyyy HH:mm pattern.
            StringHelper.appendCodeAndText(reminderData.day, labelBuilder, "-");
            StringHelper.appendCodeAndText(reminderData.month, labelBuilder, "-");
            labelBuilder.append(reminderData.year)
                    .append(" ");
            StringHelper.appendCodeAndText(reminderData.hour, labelBuilder, ":");
            labelBuilder.append(AppUtils.padTwoDigits(reminderData.minute));

            // Date in dd-MM-yyyy HH:mm format
            String date = formatDate(labelBuilder.toString());
            int alarmType = reminderData.alarmType;
            String repeatMode = null;
            // Alarm types 2 to 5 map to label indexes 1 to 4. Type 1, any other type, or a null
            // label array adds no repeat text.
            if (repeatLabels != null) {
                if (alarmType == 2) {
                    repeatMode = repeatLabels[1];
                } else if (alarmType == 3) {
                    repeatMode = repeatLabels[2];
                } else if (alarmType == 4) {
                    repeatMode = repeatLabels[3];
                } else if (alarmType == 5) {
                    repeatMode = repeatLabels[4];
                }
            }
            // With a repeat label, the text becomes the date, a comma and a space, then the label.
            String fullText = (repeatMode != null) ? StringHelper.concatThreeStrings(date, ", ", repeatMode) : date;
            viewHolder.reminderView.setText(fullText);

            // Only alarmType 1 gets its text colour and bell icon set here, by comparing its
            // trigger time with now; other types keep whatever those views already show.
            if (reminderData.alarmType == 1) {
                ImageView bellIcon = viewHolder.itemView.findViewById(R.id.home_chl_reminder_icon);
                // Time now
                Calendar currentTime = Calendar.getInstance();
                // Time set to trigger the alarm
                Calendar calendarSet = Calendar.getInstance();
                // Calendar months start at 0, hence month - 1. Seconds and milliseconds are not
                // set, so they keep the current clock values from getInstance.
                calendarSet.set(reminderData.year, reminderData.month - 1, reminderData.day, reminderData.hour, reminderData.minute);
                // reminder time is up
                if (calendarSet.before(currentTime)) {
                    viewHolder.reminderView.setTextColor(Color.parseColor("#939393"));
                    bellIcon.setImageResource(R.drawable.ic_remind_view_gray);
                } else { // reminder is yet to trigger
                    // customize color when Dark mode is on
                    viewHolder.reminderView.setTextColor(Color.parseColor(!darkMode ? "#0048ff" : "#799fff"));
                    bellIcon.setImageResource(R.drawable.ic_remind_view);
                }
            }
        }

        // Layout orientation and number of images depend on the view mode
        int maxImages = 4;
        // Grid mode stacks the time views vertically, top-aligns the reminder and allows two image
        // slots. List mode lays the time views in a row, aligns the reminder to the end and allows
        // four.
        if (listener.isGridView()) {
            viewHolder.timeViewGroup.setOrientation(LinearLayout.VERTICAL);
            viewHolder.reminderGroup.setGravity(Gravity.TOP);
            maxImages = 2;
        } else {
            viewHolder.timeViewGroup.setOrientation(LinearLayout.HORIZONTAL);
            viewHolder.reminderGroup.setGravity(Gravity.END | Gravity.TOP);
            maxImages = 4;
        }

        if (!hideBody) {
            viewHolder.imageGroup.setVisibility(View.VISIBLE);
            viewHolder.checkboxGroup.setVisibility(View.VISIBLE);
            // Update thumbnails
            if (!note.getFooter().equals("")) {
                // The footer holds an int list whose length is taken as the image count; the
                // image1 to image4 fields supply the bitmaps.
                int thumbCount = AppUtils.parseIntArray(note.getFooter()).length;
                viewHolder.imageGroup.removeAllViews();
                // Width and height of ImageView
                int widthHeight = (int) (itemWidth / 5.4f);

                // Square thumbnails are itemWidth / 5.4 wide, so 540 px gives 100 px, and each
                // slot ends with a 12 dp margin, e.g. 24 px at density 2.
                int marginDp = (int) (density * 12.0f);
                // Slots are filled in order, with i = 1 to 4 mapping to image1 to image4. A null
                // bitmap drops its slot without shifting later images forward. The loop never goes
                // past 4, so further images only show as a count.
                for (int i = 1; i <= thumbCount; i++) {
                    if (i == 1) {
                        // First index [0] : Only thumbnail
                        ImageView thumb = createImageView(viewHolder.imageGroup.getContext(), widthHeight,
                                widthHeight, note.image1, marginDp);
                        if (thumb != null)
                            viewHolder.imageGroup.addView(thumb);
                    } else if (i == 2) {
                        // Second index [1] : Account for thumbnail and one image i.e [t/i imageA]
                        if (maxImages == 2 && thumbCount > 2) {
                            // Show the image with the count of the remaining images
                            FrameLayout stackImage = createStackedImageView(viewHolder.imageGroup.getContext(), widthHeight,
                                    widthHeight, note.image2, thumbCount - maxImages);
                            // For example, 5 images in grid mode give image1, then image2 labelled
                            // + 3. A null image2 leaves only image1 and no count.
                            if (stackImage != null)
                                viewHolder.imageGroup.addView(stackImage);

                            // No need to continue further at this point
                            break;
                        } else {
                            // Show the image on its own
                            ImageView imageA = createImageView(viewHolder.imageGroup.getContext(), widthHeight,
                                    widthHeight, note.image2, marginDp);
                            if (imageA != null)
                                viewHolder.imageGroup.addView(imageA);

                        }

                    } else if (i == 3) {
                        // Third index [2] : Account for thumbnail, 2 images i.e. [t/i imageA imageB]
                        ImageView imageB = createImageView(viewHolder.imageGroup.getContext(), widthHeight,
                                widthHeight, note.image3, marginDp);
                        if (imageB != null)
                            viewHolder.imageGroup.addView(imageB);

                    } else if (i == 4) {
                        // Last index [3] : Thumbnail + 3 images + more images i.e. [t/i imageA imageB imageC morePics]
                        if (maxImages == 4 && thumbCount > 4) {
                            // In list mode with more than four images, the fourth slot overlays
                            // the number left over: 6 images give image4 labelled + 2.
                            FrameLayout stackImage = createStackedImageView(viewHolder.imageGroup.getContext(), widthHeight,
                                    widthHeight, note.image4, thumbCount - maxImages);
                            if (stackImage != null)
                                viewHolder.imageGroup.addView(stackImage);
                        } else {
                            // The last slot has no end margin, since nothing follows it.
                            ImageView imageC = createImageView(viewHolder.imageGroup.getContext(), widthHeight,
                                    widthHeight, note.image4, 0);
                            if (imageC != null)
                                viewHolder.imageGroup.addView(imageC);
                        }
                        break;
                    }
                }
                // Images are hidden together with the item text
                viewHolder.imageGroup.setVisibility(hasPassword ? View.GONE : View.VISIBLE);

            } else {
                // No footer means no images, so the group is hidden; its old children stay in
                // place but unseen.
                viewHolder.imageGroup.setVisibility(View.GONE);
            }
        } else {
            viewHolder.imageGroup.setVisibility(View.GONE);
            viewHolder.checkboxGroup.setVisibility(View.GONE);
        }

    }

    /**
     * Builds one fixed-size square slot for a LinearLayout, or returns null for a missing bitmap
     * so callers can skip it. Glide center-crops the image, rounds its corners by 8 dp (e.g. 24 px
     * at density 3) and loads it into the view asynchronously.
     */
    public final ImageView createImageView(Context context, int width, int height, Bitmap bitmap, int endMargin) {
        if (bitmap == null) return null;
        ImageView imageView;
        // create layout params
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMarginEnd(endMargin);

        // Configure glide
        int px = (int) (density * 8.0f);
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(px));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(params);
        Glide.with(context)
                .load(bitmap)
                .apply(options)
                .into(imageView);

        return imageView;
    }


    /**
     * Returns a frame of the given size holding the image with a centred count text drawn over it,
     * or null when the bitmap is missing. Image and text share one layout params object, so both
     * fill the frame. The label reads "+ " followed by moreImages.
     */
    public FrameLayout createStackedImageView(Context context, int width, int height, Bitmap bitmap, int moreImages) {
        if (bitmap == null) return null;

        // create layout params
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(params);

        // Configure glide
        int px = (int) (density * 8.0f);
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(px));

        // Create image view
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(params);
        Glide.with(context)
                .load(bitmap)
                .apply(options)
                .into(imageView);
        layout.addView(imageView);

        // Create count TextView to show the count digit
        TextView countText = new TextView(context);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        countText.setLayoutParams(params);
        countText.setBackgroundResource(R.drawable.rounded_textview_thumbnail);
        countText.setTextColor(ContextCompat.getColor(context, R.color.color_text_white));
        countText.setGravity(Gravity.CENTER);
        countText.setText(("+ " + moreImages));
        layout.addView(countText);

        return layout;
    }

    // Formats date to <Day> <Short month>, <time> when the year is the current
    // year and <Day> <Short month>, <year>, <time> when it's not the current year
    public final String formatDate(String unformattedDate) {
        // Null gives an empty string. The year is read from characters 6 to 9, matching
        // dd-MM-yyyy; a non-numeric year is treated as not the current one, so the year is kept in
        // the output.
        if (unformattedDate == null) return "";
        // Unformatted date in format dd-MM-yyyy HH:mm
        DateFormat oldFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String inputYear = unformattedDate.substring(6, 10);
        boolean isCurrentYear = false;
        try {
            int parsedYear = Integer.parseInt(inputYear);
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            isCurrentYear = parsedYear == currentYear;
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        try {
            // A parse failure returns the input unchanged. Both the parse and the output month
            // name follow the default locale.
            Date date = oldFormat.parse(unformattedDate);
            DateFormat newFormat = new SimpleDateFormat(isCurrentYear ? "dd MMM, HH:mm" : "dd MMM, yyyy, HH:mm", Locale.getDefault());
            return date != null ? newFormat.format(date) : unformattedDate;
        } catch (ParseException e) {
            e.printStackTrace();
            return unformattedDate;
        }
    }

}

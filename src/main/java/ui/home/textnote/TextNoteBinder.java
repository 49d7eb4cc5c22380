/*
 * Binds a note record to a home-list card: title, modified date, background color, text preview,
 * reminder line and image thumbnails. bindViewHolder does the per-row work and calls formatDate
 * for the dates and createThumbnail or createOverflowThumbnail for the images. The constructor
 * fixes the shared display settings (theme, sizes, font, reminder labels), which every bind reads.
 * In the dark theme, colorKeys and colorValues are parallel lists that translate a note's color
 * into its dark variant. createViewHolder hands the font and text size to TextNoteViewHolder, so
 * they are applied once per inflated view.
 */
package ui.home.textnote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brimemex.keepnote.R;

import d.d.a.a.ViewHolder;
import d.d.a.a.ListItem;
import d.d.a.a.RecyclerAdapter;
import app.checklist.ChecklistListener;
import app.note.model.NoteDetail;
import app.note.ui.OptionsProvider;
import app.notes.reminder.ReminderData;
import com.brimemex.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TextNoteBinder extends RecyclerAdapter<NoteDetail, TextNoteViewHolder> {

    /**
     * Width of the list area; each thumbnail side is this divided by 5.4.
     */
    public int imageSize;
    public int baseTextSize;
    /**
     * Display density, used to turn the 12-unit thumbnail margin and the 8-unit corner radius into
     * pixels.
     */
    public float density;
    /**
     * Receives clicks through the view holder and decides whether the grid or the list arrangement
     * is used.
     */
    public ChecklistListener listener;
    /**
     * When set, the preview text and thumbnails are hidden on every card.
     */
    public boolean hideBody;

    public boolean darkTheme;

    /**
     * Repeat labels indexed by reminder alarm type: types 2 to 5 read entries 1 to 4.
     */
    public String[] labels;

    /**
     * Applied to the preview only when positive; otherwise the layout's own limit stays.
     */
    public int maxLines;

    /**
     * Passed to each view holder to pick the title and body typefaces.
     */
    public int fontIndex;

    /**
     * Set only in the dark theme; it is null otherwise, and bindViewHolder reads it only when
     * darkTheme is true.
     */
    public List<String> colorKeys;

    /**
     * Dark color at the same index as its key in colorKeys.
     */
    public List<String> colorValues;

    /**
     * Keeps the settings shared by every row; labels are read once from optionsProvider here, not
     * on each bind.
     */
    public TextNoteBinder(ChecklistListener listener, OptionsProvider optionsProvider, boolean hideBody, int imageSize,
                          float density, int maxLines, int baseTextSize, boolean darkTheme, int fontIndex) {
        super(NoteDetail.class);
        this.listener = listener;
        this.labels = optionsProvider.getOptions();
        this.hideBody = hideBody;

        this.imageSize = imageSize;
        this.density = density;

        this.maxLines = maxLines;
        this.baseTextSize = baseTextSize;
        this.darkTheme = darkTheme;
        this.fontIndex = fontIndex;

        // Both lists are filled only for the dark theme, so the light theme never reads them.
        if (darkTheme) {
            colorKeys = AppUtils.getPastelColors();
            colorValues = AppUtils.getDarkColors();
        }
    }

    @Override
    public void bindViewHolder(ListItem item, ViewHolder holder) {
        // Every visible field is set or hidden on each bind, because recycled holders keep the
        // state from their previous note.
        final NoteDetail note = (NoteDetail) item;
        TextNoteViewHolder viewHolder = (TextNoteViewHolder) holder;

        // A non-empty password marks the note as protected: the preview becomes asterisks and the
        // thumbnails are hidden. password must not be null here.
        boolean isProtected = !note.password.equals("");

        if (note.getTitle() != null && !note.getTitle().equals("")) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(note.getTitle()); //set text to layout
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }

        // dateModified must follow the "dd-MM-yyyy HH:mm" pattern that formatDate reads.
        String dateTime = formatDate(note.dateModified);
        viewHolder.dateTimeView.setText(dateTime);

        //note background color
        RelativeLayout layoutFrame = viewHolder.itemView.findViewById(R.id.home_tn_brief_container);

        String fColorHex = note.colorBg;

        if (darkTheme) {
            try {
                // indexOf gives -1 for a color missing from colorKeys, so get(-1) throws. The
                // catch sets fColorHex to null, and the code below then uses the note's own
                // colorBg.
                int pos = colorKeys.indexOf(fColorHex);
                fColorHex = colorValues.get(pos);
            } catch (Exception e) {
                fColorHex = null;
            }
        }
        // Selected and dark-theme rows are tinted through the drawable so its shape is kept. If the
        // background is not a GradientDrawable, the cast fails and the drawable stays untinted.
        // colorBg must be accepted by Color.parseColor, because only ClassCastException is
        // caught.
        if (note.selected) {
            layoutFrame.setBackgroundResource(R.drawable.home_item_selected_bg);
            layoutFrame.getBackground().mutate(); // its own state, so setColor below tints this card only
            try {
                GradientDrawable backgroundGradient = (GradientDrawable) layoutFrame.getBackground();
                // When no dark mapping was found, or in the light theme, the note's own colorBg is
                // used.
                backgroundGradient.setColor(Color.parseColor(fColorHex == null ? note.colorBg : fColorHex));
                layoutFrame.setBackground(backgroundGradient);
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }
        } else {
            if (!darkTheme) {
                // A plain color replaces any shaped drawable left from an earlier selected bind,
                // so an unselected light card has square corners.
                layoutFrame.setBackgroundColor(Color.parseColor(fColorHex == null ? note.colorBg : fColorHex));
            } else {
                layoutFrame.setBackgroundResource(R.drawable.home_item_bg_dark);
                layoutFrame.getBackground().mutate(); // its own state, so setColor below tints this card only
                try {
                    GradientDrawable backgroundGradient = (GradientDrawable) layoutFrame.getBackground();
                    backgroundGradient.setColor(Color.parseColor(fColorHex == null ? note.colorBg : fColorHex));
                    layoutFrame.setBackground(backgroundGradient);
                } catch (ClassCastException ex) {
                    ex.printStackTrace();
                }
            }
        }

        //content preview, masked when the note is protected
        if (note.getSubtitle() != null && !note.getSubtitle().equals("")) {
            viewHolder.contentView.setVisibility(View.VISIBLE);

            if (!isProtected) {
                if (note.getSubtitle().length() > 800) {
                    viewHolder.contentView.setText(note.getSubtitle().substring(0, 100)); //set text to layout
                } else {
                    viewHolder.contentView.setText(note.getSubtitle());
                }

            } else {
                // The mask hides the text but not its presence: a protected note with an empty
                // subtitle still hides the preview.
                viewHolder.contentView.setText("* * * * * * * *");

            }
        } else {
            viewHolder.contentView.setVisibility(View.GONE);
            // Text is cleared too, so a recycled view shows no earlier preview if it is made
            // visible again.
            viewHolder.contentView.setText("");
        }

        // column is the number of thumbnail slots before the "+ n" tile: 2 in grid view, 4
        // otherwise.
        int column;
        // Grid cells are narrow, so the date and reminder stack vertically there and the reminder
        // sits at the top start. The list arrangement puts them side by side, with the reminder
        // aligned to the end.
        if (listener.isGridView()) {
            viewHolder.timeViewGroup.setOrientation(LinearLayout.VERTICAL);
            viewHolder.reminderGroup.setGravity(Gravity.TOP);
            column = 2;
        } else {
            viewHolder.timeViewGroup.setOrientation(LinearLayout.HORIZONTAL);
            viewHolder.reminderGroup.setGravity(Gravity.END | Gravity.TOP);
            column = 4;
        }

        if (maxLines > 0) {
            viewHolder.contentView.setMaxLines(maxLines);
        }

        ReminderData reminderData = note.reminder;
        if (reminderData == null) {
            viewHolder.reminderGroup.setVisibility(View.GONE);
        } else {
            viewHolder.reminderGroup.setVisibility(View.VISIBLE);
            // Builds "day-month-year hour:minute" for formatDate. Day, month and minute are
            // zero-padded, so 9:05 on day 5 of month 3 becomes "05-03-<year> 9:05".
            StringBuilder reminderSb = new StringBuilder();
            reminderSb.append(AppUtils.padTwoDigits(reminderData.day)).append("-");
            reminderSb.append(AppUtils.padTwoDigits(reminderData.month)).append("-");
            reminderSb.append(reminderData.year).append(" ");
            reminderSb.append(reminderData.hour).append(":");
            String fReminderStr = reminderSb.append(AppUtils.padTwoDigits(reminderData.minute)).toString();
            String timeStr = formatDate(fReminderStr);
            // Stays null for type 1 and any unmapped type, so no label is appended.
            String repeatLabel = null;
            int alarmType = reminderData.alarmType;
            if (labels != null) {
                // For example, alarmType 3 with labels of length 5 gives ", " plus labels[2] after
                // the time.
                if (alarmType == 2) {
                    repeatLabel = labels[1];
                } else if (alarmType == 3) {
                    repeatLabel = labels[2];
                } else if (alarmType == 4) {
                    repeatLabel = labels[3];
                } else if (alarmType == 5) {
                    repeatLabel = labels[4];
                }
            }
            if (repeatLabel != null) {
                timeStr = timeStr + ", " + repeatLabel;
            }
            viewHolder.reminderView.setText(timeStr);

            // Only type 1 is colored by whether its time has passed. Other types leave the
            // reminder text color and icon as they were.
            if (reminderData.alarmType == 1) {
                ImageView reminderIcon = viewHolder.itemView.findViewById(R.id.home_tn_reminder_icon);

                Calendar now = Calendar.getInstance();
                Calendar reminderCal = Calendar.getInstance();
                // Calendar months start at 0 while reminderData.month starts at 1, hence the minus
                // one. Seconds and milliseconds stay those of the current moment.
                reminderCal.set(reminderData.year, reminderData.month - 1, reminderData.day, reminderData.hour, reminderData.minute);

                // A past reminder turns gray with the gray icon; a future one is blue, with a
                // lighter blue in the dark theme.
                if (reminderCal.before(now)) {
                    viewHolder.reminderView.setTextColor(Color.parseColor("#939393"));
                    reminderIcon.setImageResource(R.drawable.ic_remind_view_gray);
                } else {
                    String textReminderColor = "#0048ff";
                    if (darkTheme) {
                        textReminderColor = "#799fff";
                    }
                    viewHolder.reminderView.setTextColor(Color.parseColor(textReminderColor));
                    reminderIcon.setImageResource(R.drawable.ic_remind_view);
                }
            }
        }

        // With hideBody unset, contentView is made visible, empty for a note without a subtitle.
        // With hideBody set, preview and thumbnails are hidden for every note.
        if (!hideBody) {
            viewHolder.contentView.setVisibility(View.VISIBLE);
            viewHolder.imageGroup.setVisibility(View.VISIBLE);
            // The footer holds the image indices; an empty footer means no images and hides the
            // group. getFooter must not return null.
            if (!note.getFooter().equals("")) {
                // Only the count of parsed indices is used; the bitmaps come from image1 to
                // image4.
                int indicesSize = AppUtils.parseIntArray(note.getFooter()).length;

                // Clears thumbnails left from the previously bound note before adding new ones.
                viewHolder.imageGroup.removeAllViews();

                //thumbnail size: size of box / 5.4
                int rectangleSize = (int) (imageSize / 5.4f);
                // E.g. density 2.0 gives a 24-pixel gap after each tile except the fourth.
                int margin = (int) (12 * density);

                ImageView imageView;
                // Slot 1 shows image1, 2 image2, 3 image3, 4 image4. When more images exist
                // than column slots, the last slot becomes a "+ hidden count" tile and the loop
                // stops. E.g. 6 images with column 4 show three tiles and "+ 2"; 3 images in
                // grid view show one tile and "+ 1".
                for (int i = 1; i <= indicesSize; i++) {
                    if (i == 1) {
                        imageView = createThumbnail(viewHolder.imageGroup.getContext(), rectangleSize, rectangleSize, note.image1, margin);

                        if (imageView != null) {
                            viewHolder.imageGroup.addView(imageView);
                        }
                    } else if (i == 2) {
                        // With exactly two images in grid view, image2 is shown as a plain
                        // tile.
                        if (column == 2 && indicesSize > 2) {
                            FrameLayout frameLayout = createOverflowThumbnail(viewHolder.imageGroup.getContext(), rectangleSize, rectangleSize, note.image2, indicesSize - column);
                            if (frameLayout != null) {
                                viewHolder.imageGroup.addView(frameLayout);
                            }
                            break;
                        } else {
                            imageView = createThumbnail(viewHolder.imageGroup.getContext(), rectangleSize, rectangleSize, note.image2, margin);
                            if (imageView != null) {
                                viewHolder.imageGroup.addView(imageView);
                            }
                        }
                    } else if (i == 3) {
                        imageView = createThumbnail(viewHolder.imageGroup.getContext(), rectangleSize, rectangleSize, note.image3, margin);
                        if (imageView != null) {
                            viewHolder.imageGroup.addView(imageView);
                        }
                    } else if (i == 4) {
                        if (column == 4 && indicesSize > 4) {
                            FrameLayout frameLayout = createOverflowThumbnail(viewHolder.imageGroup.getContext(), rectangleSize, rectangleSize, note.image4, indicesSize - column);
                            if (frameLayout != null) {
                                viewHolder.imageGroup.addView(frameLayout);
                            }
                            break;
                        } else {
                            // The fourth tile is the last in a row, so it gets no end margin.
                            imageView = createThumbnail(viewHolder.imageGroup.getContext(), rectangleSize, rectangleSize, note.image4, 0);
                            if (imageView != null) {
                                viewHolder.imageGroup.addView(imageView);
                            }
                        }
                    }
                }

                // Thumbnails are still built for a protected note, then the whole group is hidden.
                viewHolder.imageGroup.setVisibility(isProtected ? View.GONE : View.VISIBLE);

            } else {
                viewHolder.imageGroup.setVisibility(View.GONE);
            }

        } else {
            viewHolder.contentView.setVisibility(View.GONE);
            viewHolder.imageGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the card layout and passes the listener, text size and font so the holder
     * configures its views once.
     */
    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new TextNoteViewHolder(inflate(R.layout.home_screen_text_note_item, parent), listener, baseTextSize, fontIndex);
    }

    /**
     * Builds a rounded, center-cropped image tile with an end margin, or returns null for a
     * missing bitmap so the caller skips that slot. Glide does the loading and transforms.
     */
    public final ImageView createThumbnail(Context context, int width, int height, Bitmap imageBitmap, int margin) {
        if (imageBitmap == null) {
            return null;
        }
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, height);
        imageParams.setMarginEnd(margin);

        // Cropping runs before rounding, so the corners are cut from the already-squared image;
        // the radius is 8 times density.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners((int) (8.0f * density)));

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(imageParams);

        Glide.with(context)
                .load(imageBitmap)
                .apply(options)
                .into(imageView);

        return imageView;
    }

    // thumbnail with a "+ count" overlay for the images not shown
    public FrameLayout createOverflowThumbnail(Context context, int rectWidthDp, int rectHeightDp, Bitmap imageBitmap, int count) {
        if (imageBitmap == null) {
            return null;
        }

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(rectWidthDp, rectHeightDp);

        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(containerParams);

        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners((int) (8.0f * density)));

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(containerParams);

        Glide.with(context)
                .load(imageBitmap)
                .apply(options)
                .into(imageView);

        container.addView(imageView);

        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setLayoutParams(containerParams);
        // The rounded backdrop behind the count text.
        textView.setBackgroundResource(R.drawable.rounded_textview_thumbnail);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_text_white));
        textView.setGravity(Gravity.CENTER);
        textView.setText("+ " + count);

        container.addView(textView);

        return container;
    }

    /**
     * Turns a "dd-MM-yyyy HH:mm" string into a display date, leaving out the year when it is the
     * current one. Null gives an empty string. The input must be at least 10 characters, with the
     * year at positions 6 to 9.
     */
    public final String formatDate(String str) {
        if (str == null) {
            return "";
        }

        String formattedDate;
        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String year = str.substring(6, 10);
        // Set to 1 when the year matches the current year. A non-numeric year leaves it at 0, so
        // the year is shown.
        int ye = 0;
        try {
            int yInt = Integer.parseInt(year);
            if (yInt == Calendar.getInstance().get(Calendar.YEAR)) {
                ye = 1;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {

            Date d = date.parse(str);
            SimpleDateFormat outputFormat;
            // E.g. "05-03-<current year> 9:05" formats as "05 Mar, 09:05" in an English locale;
            // other years add the year after the month.
            if (ye != 0) {
                outputFormat = new SimpleDateFormat("dd MMM, " + "HH:mm", Locale.getDefault());
            } else {
                outputFormat = new SimpleDateFormat("dd MMM, yyyy, " + "HH:mm", Locale.getDefault());
            }

            // Output month names follow the device locale.
            formattedDate = d != null ? outputFormat.format(d) : str;

            return formattedDate;
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable string is shown unchanged.
            return str;
        }

    }
}

/*
 * Runs the editor screen for one text note. It loads the note, its tags, image attachments and
 * reminder from NoteDatabase and shows them as four rows in a three-column RecyclerView: tags,
 * title, body and image group. Leaving through onBackPressed saves or discards the note and sets
 * the caller's result. onStop saves again, deletes a saved note that is now empty, and refreshes
 * any linked home-screen widget. Reminders become exact AlarmManager broadcasts to RemindReceiver
 * keyed by reminder id. Printing goes from PrintAdapter.onLayout, which builds printConfig and
 * printDocument, to onWrite, which calls writePages, and writePages places each row through
 * drawContent.
 */
package com.brimemex.keepnote.notes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;
import com.brimemex.keepnote.reminder.NDSpinner;
import com.brimemex.keepnote.reminder.RemindReceiver;
import com.brimemex.keepnote.tag.AddTagActivity;
import com.brimemex.keepnote.widget.WidgetService;

import app.ads.InterstitialManager;
import app.db.NoteDatabase;
import app.core.text.undo.TextEditor;
import app.core.text.undo.TextEditorController;
import app.note.ui.GuideHideClickListener;
import app.note.ui.ImageDetailCallback;
import app.note.ui.TextAddTagListener;
import app.note.ui.TextAdsListener;
import app.note.ui.TextAttachMenuListener;
import app.note.ui.TextBackListener;
import app.note.ui.TextBodyEditCallback;
import app.note.ui.TextItemListener;
import app.note.ui.TextReminderTimeClickListener;
import app.note.ui.TextUndoListener;
import app.note.ui.TextOptionsPopupListener;
import app.note.ui.TextPinClickListener;
import app.note.ui.TextToggleKeyboardTask;
import app.note.ui.TextSaveListener;
import app.note.ui.TextSelectCallback;
import app.note.ui.TextRedoListener;
import app.note.ui.ThreeColumnSpanLookup;
import app.note.ui.TextTitleEditCallback;
import app.core.ui.editor.VoiceInputListener;
import app.notes.content.TextContentBinder;
import app.notes.content.TextContentHolder;
import app.notes.content.TextContentItem;
import app.ui.imagegroup.ImageGroupAdapter;
import app.ui.imagegroup.ImageGroupItem;
import app.notes.tags.TagBinder;
import app.notes.tags.TagItem;
import app.notes.title.TitleBinder;
import app.notes.title.TitleItem;
import app.note.model.ByteChunk;
import app.note.model.NoteDetail;
import app.note.model.NoteSummary;
import app.note.model.PdfPageLayout;
import app.notes.reminder.ReminderData;
import app.notes.reminder.StringArrayAdapter;

import d.d.a.a.ItemAdapter;
import d.d.a.a.ListItem;
import com.brimemex.utils.AppUtils;
import app.text.StringHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class AddTextNoteActivity extends AppCompatActivity implements TextEditor.Callback {

    public static final int DEFAULT_CODE = 0;
    /**
     * Adapter rows in a fixed order built by onCreate: index 0 is the TagItem, titleIndex 1 the
     * TitleItem, contentIndex 2 the TextContentItem and attachIndex 3 the ImageGroupItem.
     * writePages walks this same list to print the note.
     */
    public List<ListItem> noteItems;
    /**
     * Adapter over noteItems; after a single row changes, code notifies by index (0 for tags,
     * attachIndex for images).
     */
    public ItemAdapter itemAdapter;
    /**
     * Database helper created in onCreate; every load, save, delete, reminder and widget link in
     * this class goes through it.
     */
    public NoteDatabase dbHelper;
    /**
     * Holds the same object as contentBinding; getEditText casts it back to TextContentBinder to
     * reach the bound body editor.
     */
    public ContentHost contentHost;
    /**
     * Cast to TextEditorController wherever it is used. Its undo and redo stacks drive the button
     * states in updateUndoRedoButtons and are cleared when the screen is left.
     */
    public TextEditor undoRedoManager;
    public String tempText;
    /**
     * Attachment records in the same order as the ids in imageIds. The removal branch of
     * onActivityResult depends on that order, because it maps an id's position in imageIds to an
     * entry here.
     */
    public List<ByteChunk> attachments;
    public boolean fromHome;
    /**
     * Dark-mode preference read in onCreate. It decides whether the light status and navigation
     * bar flags are set.
     */
    public boolean darkMode;
    public int fontId;
    /**
     * Stored note loaded only when viewDetail is true, and null for a new note. saveNote reads its
     * changed flag to decide whether an update is needed.
     */
    public NoteDetail noteData;
    public int titleIndex;
    public int contentIndex;
    public int attachIndex;
    /**
     * Binder for the body row. voice input reads its holder's contentEdit, which exists only after
     * the row has been bound.
     */
    public TextContentBinder contentBinding;
    /**
     * Binder for the title row. Voice input checks whether its titleEdit has focus to choose
     * between title and body.
     */
    public TitleBinder titleBinding;
    public String userLanguage;
    /**
     * Only set between PrintAdapter.onLayout and the end of onWrite, which closes it and sets it
     * back to null.
     */
    public PdfDocument printDocument;
    /**
     * Page geometry and running write position for printing: offsetY, margin, content sizes and
     * page number. It has the same lifetime as printDocument.
     */
    public PdfPageLayout printConfig;
    public int fontSize;
    /**
     * Unwrapped context received in attachBaseContext, before locale wrapping; handleAction asks
     * it for the print service.
     */
    public Context baseContext;
    /**
     * Current title text, kept alongside the editor. isEmpty, saveNote and voice insertion read
     * and replace it.
     */
    public String title;
    /**
     * Current body text, used in the same way as title.
     */
    public String content;
    /**
     * Request code (400 gallery or 401 camera) replayed by onRequestPermissionsResult once storage
     * permission is granted.
     */
    public int pendingRequest;
    public String modifiedDate;
    public AdView adView;
    /**
     * True when the launching intent had OPEN_FROM_WIDGET_FLAG. onBackPressed then opens
     * HomeActivity instead of returning a result.
     */
    public boolean openedFromWidget = false;
    public boolean pinned = false;
    /**
     * Pin state at load. saveNote compares it with pinned to detect a change that needs writing.
     */
    public boolean initialPinned = false;
    /**
     * Archive state at load. onBackPressed compares it with archived to choose NOTE_ACHIEVE_FLAG 4
     * or 5.
     */
    public boolean initialArchived = false;
    public boolean hasTag = false;
    public boolean archived = false;
    /**
     * Space-separated attachment row ids, or "" when there are none. addImage appends to it, for
     * example "12" then "12 15", and the removal result replaces it with the returned list.
     */
    public String imageIds = "";
    /**
     * True when an existing note was opened. It selects the update-only branch of saveNote and the
     * view-mode result codes in onBackPressed.
     */
    public boolean viewDetail = false;
    /**
     * Stays -1 until the first insert. Actions that need an id (gallery, camera, tags, reminder)
     * call saveNote first when it is still -1.
     */
    public long noteId = -1L;
    /**
     * Widget id from EXIST_WIDGET_ID, or -1. onStop links it to the note when the note has no
     * widget yet.
     */
    public int widgetId = -1;
    /**
     * Background colour as a colour string, written on insert and mapped through
     * AppUtils.getMatchingColor for the bars.
     */
    public String bgColor = "#ffffff";
    public String extraText = "";
    /**
     * Colour that handleAction(CHANGE_COLORBG) applies to the window bars.
     */
    public String colorDraft = "";
    /**
     * Absolute path of the file made by createImageFile. The camera result (401) decodes and
     * media-scans this path.
     */
    public String imagePath = "";
    /**
     * Set whenever something stored changed. In view mode onBackPressed reports NOTE_ACTION 2 or 3
     * only when it is true.
     */
    public boolean dataChanged = false;
    /**
     * Set by onBackPressed once it has saved or dropped the note, so onStop skips its own save or
     * delete.
     */
    public boolean discarded = false;
    /**
     * Set just before this screen starts another activity. The next onStop clears it and returns
     * before saving or touching widgets.
     */
    public boolean launchingExternal = false;
    /**
     * Set after a user-confirmed delete. saveNote then returns at once, and onStop resets and
     * unlinks the widget.
     */
    public boolean removed = false;
    /**
     * Read from SHOULD_HIDE_GUIDE_NOTE in attachBaseContext. While false, a back press hides the
     * guide image instead of leaving.
     */
    public boolean guideHidden = true;
    /**
     * Only compared with "" in onBackPressed, where a set password keeps an empty new note from
     * being dropped silently.
     */
    public String password = "";
    public Uri pendingUri = null;
    /**
     * Height in pixels of the last laid-out body block in writePages.
     */
    public int textHeight = 0;
    /**
     * Line budget for the current page while writePages splits long text.
     */
    public int linesPerPage = 0;
    /**
     * Average line height of the long body block, found by dividing textHeight by the line count.
     */
    public float lineHeight = 0.0F;
    /**
     * Stored reminder for this note, or null when there is none. showReminderDialog treats an id
     * of -1 as not yet inserted.
     */
    public ReminderData reminder = null;

    //Reminder part
    public int hour, minute, day, month, year;
    /**
     * Together with hour, minute, day, month (1-based) and year, these are the reminder dialog's
     * working values. Codes 1 to 5 stand for entries 0 to 4 of reminder_repeat_list.
     */
    public int pickedCode; // Remind repeat code
    /**
     * The repeat spinner reports position 0 once when it is first filled. This flag swallows that
     * call so a stored repeat code is not reset to 1.
     */
    public boolean skipRepeatEvent = true; //Flag used to skip repeat event
    /**
     * Set by validateReminderTime. While it is true, the dialog's OK button does nothing.
     */
    public boolean timeInvalid = false;
    /**
     * Ringtone choice in the dialog, seeded from the reminder and written to the database and the
     * alarm intent.
     */
    public boolean ringtoneEnabled = false;

    /**
     * Views filled in by ButterKnife.bind in onCreate; until that call they hold Java's default
     * null.
     */
    @BindView(R.id.lay_ads)                 public LinearLayout lay_ads;
    @BindView(R.id.addTn_btn_pin_note)      public ImageButton btnPinNote;
    @BindView(R.id.img_note_guide)          public ImageView imgNoteGuide;
    @BindView(R.id.addTn_btn_back)          public ImageButton mBtnBack;                    // Back button
    @BindView(R.id.addTn_btn_option)        public ImageButton mBtnNoteOption;              // Options button
    @BindView(R.id.addTn_btn_reminder_time) public TextView m_TvReminderTime;               // Reminder time
    @BindView(R.id.addTn_btn_reminder)      public ImageButton mBtnReminder;               // Alarm icon
    @BindView(R.id.addTn_btn_undo)          public ImageButton mBtnUndo;                    // Undo button
    @BindView(R.id.addTn_btn_redo)          public ImageButton mBtnRedo;                    // Redo button
    @BindView(R.id.addTn_btn_attach_more)   public ImageButton mBtnAttachMore;              // Attachment button
    /**
     * Ad unit id taken from string resources and given to the banner AdView in onCreate.
     */
    @BindString(R.string.id_admob_bannerMediation) public String id_admob_bannerMediation;

    /**
     * Rebuilds one home-screen widget through RemoteViews. A negative noteId shows the empty view,
     * whose tap opens this screen for a new note with the widget id attached, and onStop later
     * links that note. Otherwise it reads the note's colour, points the list at WidgetService for
     * that note and makes taps open the note in view mode. widgetId is the PendingIntent request
     * code, so each widget keeps its own intent under FLAG_UPDATE_CURRENT.
     */
    public static void updateWidget(int widgetId, String packageName, Context context, long noteId, int noteType) {
        RemoteViews views = new RemoteViews(packageName, R.layout.note_home_widget);
        views.setViewVisibility(R.id.widget_empty_view, View.GONE);
        views.setViewVisibility(R.id.note_widget_container, View.VISIBLE);
        // Empty branch. The root tap opens a new note, and the method returns before any database
        // access.
        if (noteId < 0L) {
            //No note attached: show the empty view and open a new note on click
            views.setViewVisibility(R.id.note_widget_container, View.GONE);
            views.setViewVisibility(R.id.widget_empty_view, View.VISIBLE);
            Intent intent = new Intent(context, AddTextNoteActivity.class);
            intent.putExtra("VIEW_TN_DETAIL", false);
            intent.putExtra("TEXT_NOTE_ID", noteId);
            intent.putExtra("EXIST_WIDGET_ID", widgetId);
            views.setOnClickPendingIntent(R.id.note_widget_root_layout,
                    PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
            return;
        }
        // Only reached for a non-negative id; the colour keeps the white default when the query
        // finds no row or fails.
        SQLiteOpenHelper helper = new NoteDatabase(context);
        String color = "#ffffff";
        if (noteId != -1L) {
            SQLiteDatabase database = helper.getWritableDatabase();
            // Reads the stored background colour of the note; cursor and database are closed in
            // finally in every case.
            Cursor cursor = database.rawQuery("SELECT tnColorBg FROM TEXT_NOTE WHERE id=" + noteId, null);
            try {
                if (cursor.moveToFirst()) {
                    color = cursor.getString(cursor.getColumnIndex("tnColorBg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
                database.close();
            }
        }
        // RemoteViews reaches setBackgroundResource by method name, with the drawable id chosen by
        // AppUtils for the colour.
        views.setInt(R.id.note_widget_root_layout, "setBackgroundResource", AppUtils.getNoteWidgetBackground(color));
        Intent serviceIntent = new Intent(context, WidgetService.class);
        serviceIntent.putExtra("WIDGET_NOTE_ID", noteId);
        serviceIntent.putExtra("WIDGET_NOTE_TYPE", noteType);
        // Intent equality ignores extras, so each service intent gets a different data Uri.
        // Without it, widgets for different notes could share one cached list adapter.
        serviceIntent.setData(Uri.fromParts("content", String.valueOf(new Random().nextInt()), null));
        views.setRemoteAdapter(R.id.note_widget_container, serviceIntent);
        Intent detailIntent = new Intent(context, AddTextNoteActivity.class);
        detailIntent.putExtra("VIEW_TN_DETAIL", true);
        detailIntent.putExtra("TEXT_NOTE_ID", noteId);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.note_widget_root_layout, pendingIntent);
        // Rows in the widget list use the same PendingIntent as a template, so tapping a row also
        // opens the note in view mode.
        views.setPendingIntentTemplate(R.id.note_widget_container, pendingIntent);
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
    }

    /**
     * Lays the note items out onto PDF pages in list order, starting a new page whenever the next
     * item does not fit. printConfig.offsetY is the vertical write position on the current page
     * and is reset to 0 on every new page.
     */
    public static void writePages(AddTextNoteActivity activity) {
        // First page is started with the current pageNumber; offsetY is expected at its starting
        // value from a fresh PdfPageLayout.
        PdfDocument.Page page = activity.createPdfPage(activity.printConfig.pageNumber, activity.printConfig.pageWidth, activity.printConfig.pageHeight);

        for (ListItem list : activity.noteItems) {
            String text = "";
            boolean isTitle = false;
            // Titles and body text that fits are drawn after the if-chain by the shared
            // drawContent call below, with isTitle selecting the bold title style.
            if (list instanceof TitleItem) {
                text = ((TitleItem) list).text;
                isTitle = true;

            } else if (list instanceof TextContentItem) {
                text = ((TextContentItem) list).text;
                // Paint and width match drawContent's body settings, so the height measured here
                // matches what drawContent would lay out.
                TextPaint bodyPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                bodyPaint.setTextSize(activity.printConfig.bodySize);
                StaticLayout staticLayout = null;
                // From API 23 the builder is used; the constructor below is used before that. Both
                // align the lines to the start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), bodyPaint, activity.printConfig.contentWidth)
                            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                            .setLineSpacing(0, 1)
                            .build();
                } else {
                    staticLayout = new StaticLayout(text, bodyPaint, activity.printConfig.contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                }
                // Height of the whole body at contentWidth. For example, 20 lines at 20 px give
                // 400.
                activity.textHeight = staticLayout.getHeight();
                int lineCount = staticLayout.getLineCount();
                // Both operands are int, so the quotient is an integer before it is stored as a
                // float. For example, 410 / 20 gives 20.
                activity.lineHeight = activity.textHeight / lineCount;
                // With offsetY 300, textHeight 400 and contentHeight 700 the block fits and is
                // drawn whole below. At offsetY 350 it goes to the splitting loop.
                boolean canFitText = (activity.printConfig.offsetY + activity.textHeight) <= activity.printConfig.contentHeight;
                if (!canFitText) {
                    //Split the text over as many pages as needed
                    Log.i("PRINTING INFO", "Text is too long");
                    // Separate paint used only to estimate how many characters fit per line when
                    // cutting chunks.
                    TextPaint customPainter = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                    customPainter.setTextSize(activity.printConfig.bodySize);
                    // Each pass cuts one page's share of text from the front, draws it, and starts
                    // a new page unless only whitespace is left.
                    while (text.length() != 0) {
                        // Line budget for the rest of this page, e.g. contentHeight 700, offsetY
                        // 100, lineHeight 20 gives 30 lines, cut to 26 by the next line.
                        activity.linesPerPage = (int) ((activity.printConfig.contentHeight - activity.printConfig.offsetY) / activity.lineHeight);
                        if (activity.linesPerPage > 4) activity.linesPerPage -= 4;
                        // tempLines counts estimated lines for this page; textLength is how far
                        // into text those lines reach.
                        int tempLines = 0;
                        int textLength = 0;

                        while (tempLines < activity.linesPerPage && textLength < text.length()) {
                            // Estimates characters per line by measuring at 75% of the content
                            // width, so each estimated line is shorter than a real laid-out line
                            // and the chunk fits the page.
                            // Each estimated line starts where the last ended and ends at a line break.
                            int lineEnd = text.indexOf('\n', textLength) + 1;
                            textLength += customPainter.breakText(text, textLength, lineEnd > textLength ? lineEnd : text.length(), true, (activity.printConfig.contentWidth * 0.75f), null);
                            tempLines++;
                        }

                        Log.i("CHECK LENGTH", "" + text.length());
                        Log.i("CHECK BOUND", "" + textLength);

                        // Clamp so substring never runs past the end when the last estimated line
                        // reaches the end of the text.
                        if (textLength >= text.length()) textLength = text.length();

                        // Candidate chunk for this page before it is trimmed back to a word
                        // boundary.
                        String sub = text.substring(0, textLength);
                        String next = " ";

                        // next is the first character after the chunk. At the end of the text it
                        // stays " ", so no trimming happens there.
                        if (textLength < text.length()) {
                            next = String.valueOf(text.charAt(textLength));
                        }
                        //Do not cut a word in half, unless the word fills the whole chunk
                        int lastBreak = Math.max(sub.lastIndexOf(" "), sub.lastIndexOf("\n"));
                        // For example, sub "hello wor" followed by 'l' is cut back to "hello". A
                        // chunk with no break after index 0 is kept whole, so the loop always
                        // moves forward.
                        if (!Character.isWhitespace(next.charAt(0)) && lastBreak > 0) {
                            sub = sub.substring(0, lastBreak);
                        }
                        // The rest starts where the chunk ended: at a space, unless a word longer
                        // than the chunk was cut there.
                        text = text.substring(sub.length());
                        // Draws the chunk at the current offsetY; a false return (chunk too tall)
                        // is not acted on here.
                        activity.drawContent(page, sub, null, false);
                        // Leftover whitespace only ends splitting and leaves the page open for the
                        // next rows.
                        if (text.length() == 0 || text.trim().length() == 0) {
                            Log.i("Break", "");
                            break;
                        }

                        // Page must be finished before the next startPage, because PdfDocument
                        // allows one open page at a time.
                        try {
                            activity.printDocument.finishPage(page);
                        } catch (IllegalStateException ex) {
                            ex.printStackTrace();
                        }
                        // Starts the next page, advances pageNumber and resets offsetY to the top
                        // for the next chunk.
                        int nextPage = activity.printConfig.pageNumber + 1;
                        page = activity.createPdfPage(nextPage, activity.printConfig.pageWidth, activity.printConfig.pageHeight);
                        Log.i("Creating new page 0", "");
                        activity.printConfig.pageNumber = nextPage;
                        activity.printConfig.offsetY = 0;
                    }
                    // The split text has been drawn, so skip the shared draw at the end of the
                    // loop body.
                    continue;
                }
            } else if (list instanceof ImageGroupItem) {
                // Each image is drawn on its own. One that does not fit starts a new page and is
                // drawn once more there.
                ImageGroupItem group = (ImageGroupItem) list;
                for (ByteChunk wrapper : group.images) {
                    // Decodes the stored bytes with their saved orientation at scale 1.0.
                    Bitmap bitmap = AppUtils.decodeRotatedBitmap(wrapper, 1.0F);
                    // Scales by fontScale from printConfig; drawContent then draws the result at
                    // 75% of that size.
                    Bitmap smallBitmap = AppUtils.scaleBitmapToFit(bitmap, (int) (bitmap.getWidth() * activity.printConfig.fontScale), (int) (bitmap.getHeight() * activity.printConfig.fontScale));
                    boolean canFitImage = activity.drawContent(page, "", smallBitmap, false);
                    if (!canFitImage) {
                        try {
                            activity.printDocument.finishPage(page);
                        } catch (IllegalStateException ex) {
                            ex.printStackTrace();
                        }
                        int nextPage = activity.printConfig.pageNumber + 1;
                        page = activity.createPdfPage(nextPage, activity.printConfig.pageWidth, activity.printConfig.pageHeight);
                        activity.printConfig.pageNumber = nextPage;
                        activity.printConfig.offsetY = 0;
                        // Second attempt on the empty page; its result is not checked.
                        activity.drawContent(page, "", smallBitmap, false);
                    }
                }
                // Images are done, so skip the text draw below.
                continue;
            }

            // Draws a title or body text that fit the earlier check; a false result means it did
            // not fit on the current page.
            boolean canFitContent = activity.drawContent(page, text, null, isTitle);
            Log.i("DRAWING NEW PAGE", "");
            if (!canFitContent) {
                try {
                    activity.printDocument.finishPage(page);
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                int nextPage = activity.printConfig.pageNumber + 1;
                page = activity.createPdfPage(nextPage, activity.printConfig.pageWidth, activity.printConfig.pageHeight);
                activity.printConfig.pageNumber = nextPage;
                activity.printConfig.offsetY = 0;
                // Redraws the same text at the top of a new page; this second result is not
                // checked.
                activity.drawContent(page, text, null, isTitle);
            }
        }

        // The page that is still open after the last row is finished here, so every started page
        // gets finished.
        try {
            activity.printDocument.finishPage(page);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks the dialog's picked time against the clock. Only a date equal to today can fail, and
     * then the time must be strictly later than now. At 14:20, a pick of 14:20 or 13:59 is flagged
     * and 14:21 passes. A failure shows reminder_error_time_over, turns the indicator the error
     * colour and sets timeInvalid. Every other case clears the message and restores the normal
     * separator colour.
     */
    public static void validateReminderTime(AddTextNoteActivity activity, View indicator, TextView errorText) {
        activity.timeInvalid = false;
        Calendar calNow = Calendar.getInstance();
        int today = calNow.get(Calendar.DAY_OF_MONTH);
        // Calendar months count from 0, but the dialog's month field counts from 1, hence the +1
        // before comparing.
        int thisMonth = calNow.get(Calendar.MONTH) + 1;
        int thisYear = calNow.get(Calendar.YEAR);
        if (activity.day == today && activity.month == thisMonth && activity.year == thisYear) {
            int currentHour = calNow.get(Calendar.HOUR_OF_DAY);
            int currentMinute = calNow.get(Calendar.MINUTE);
            int pickedHour = activity.hour;
            // An earlier hour today has passed whatever the minute; the same hour depends on the
            // minute below.
            if (pickedHour < currentHour) {
                errorText.setText(activity.getLocalizedContext().getResources().getString(R.string.reminder_error_time_over));
                indicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_time_field_indicator_error));
                activity.timeInvalid = true;
            } else if (pickedHour == currentHour) {
                // Equal minutes count as passed, since an alarm set for this very minute would
                // fire at once or not at all.
                if (activity.minute <= currentMinute) {
                    errorText.setText(activity.getLocalizedContext().getResources().getString(R.string.reminder_error_time_over));
                    indicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_time_field_indicator_error));
                    activity.timeInvalid = true;
                } else {
                    activity.timeInvalid = false;
                    errorText.setText("");
                    indicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.view_separate_color));
                }
            } else {
                activity.timeInvalid = false;
                errorText.setText("");
                indicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.view_separate_color));
            }
        } else {
            activity.timeInvalid = false;
            errorText.setText("");
            indicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.view_separate_color));
        }
    }

    /**
     * Matches the undo and redo buttons to whether each stack has a top entry. Icon and clickable
     * state change only on a transition, so repeated calls with no change touch no views. It does
     * nothing while the body row is unbound, when getEditText returns null.
     */
    public static void updateUndoRedoButtons(AddTextNoteActivity activity) {
        if (activity.getEditText() != null) {
            TextEditorController controller = (TextEditorController) activity.undoRedoManager;
            // An entry on top of the undo stack means there is something to undo; an empty result
            // disables the button.
            boolean undoFlag = controller.undoStack.peek() != null;
            if (undoFlag) {
                if (!activity.mBtnUndo.isClickable()) {
                    activity.mBtnUndo.setImageResource(R.drawable.ic_undo_black_24dp);
                    activity.mBtnUndo.setClickable(true);
                }
            } else {
                if (activity.mBtnUndo.isClickable()) {
                    activity.mBtnUndo.setImageResource(R.drawable.ic_undo_disabled_24dp);
                    activity.mBtnUndo.setClickable(false);
                }
            }

            // Same rule for redo, checked on its own so the two buttons can differ.
            boolean redoFlag = controller.redoStack.peek() != null;
            if (redoFlag) {
                if (!activity.mBtnRedo.isClickable()) {
                    activity.mBtnRedo.setImageResource(R.drawable.ic_redo_black_24dp);
                    activity.mBtnRedo.setClickable(true);
                }
            } else {
                if (activity.mBtnRedo.isClickable()) {
                    activity.mBtnRedo.setImageResource(R.drawable.ic_redo_disable_24dp);
                    activity.mBtnRedo.setClickable(false);
                }
            }
        }
    }

    /**
     * Paints the window background, status bar, navigation bar, top action bar and bottom app bar
     * in one colour. A null colour changes nothing. The string must be a format that
     * Color.parseColor accepts, such as #rrggbb, or parsing throws IllegalArgumentException.
     */
    public final void applyStatusBarColor(String color) {
        if (color == null) return;
        Window window = getWindow();
        int intColor = Color.parseColor(color);
        window.getDecorView().setBackgroundColor(intColor);
        // API 23–25 can only lighten status bar icons. API 26 and later also lighten navigation
        // bar icons. Dark mode clears both flags so icons stay light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            window.getDecorView().setSystemUiVisibility(darkMode ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.getDecorView().setSystemUiVisibility(darkMode ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        // Both system bars take the same colour as the note background so the screen reads as one
        // surface.
        window.setStatusBarColor(intColor);
        window.setNavigationBarColor(intColor);
        // Views are looked up by id on each call, so the layout must already be set (after
        // setContentView).
        RelativeLayout layoutActionBar = findViewById(R.id.addTn_layout_actionBar);
        layoutActionBar.setBackgroundColor(intColor);
        BottomAppBar bottomAppBar = findViewById(R.id.lay_bottom_app_bar);
        bottomAppBar.setBackgroundTint(ColorStateList.valueOf(intColor));
    }

    /**
     * Returns true when write-storage permission is held or runtime permissions do not apply
     * (below API 23). Otherwise it starts a request with code 111 and returns false.
     * onRequestPermissionsResult then replays the action saved in pendingRequest.
     */
    public final boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 111);
            return false;
        }
        return true;
    }

    /**
     * Makes an empty, uniquely named .jpg in a Keepnote folder on external storage and stores its
     * path in imagePath for the camera result. The name is "JPEG_", a yyyyMMdd_HHmmss stamp and
     * "_", followed by createTempFile's own unique part. It throws IOException when the file
     * cannot be created, and openCamera then launches nothing.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = StringHelper.concatThreeStrings("JPEG_", timeStamp, "_");
        String storagePath = Environment.getExternalStorageDirectory() + "/Keepnote";
        File storageDir = new File(storagePath);
        // Creates the folder and any missing parents on first use; createTempFile below needs the
        // directory to exist.
        if (!storageDir.exists()) {
            File folder = new File(storagePath);
            folder.mkdirs();
        }

        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        // Recorded before returning so onActivityResult(401) can find the photo; the camera result
        // intent does not carry it.
        imagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Starts a page of the given size on printDocument. The index becomes the page number in
     * PageInfo. PdfDocument throws IllegalStateException if another page is still open, so callers
     * finish the previous page first.
     */
    public final PdfDocument.Page createPdfPage(int pageIndex, int pageWidth, int pageHeight) {
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageIndex).create();
        PdfDocument.Page page = printDocument.startPage(pageInfo);
        return page;
    }

    /**
     * Shows the reminder summary under the alarm button, or an empty string when there is no
     * reminder or formatting throws.
     */
    public final void updateReminderText() {
        String reminderString = "";
        try {
            if (reminder != null) {
                String[] repeatList = getLocalizedContext().getResources().getStringArray(R.array.reminder_repeat_list);
                // alarmType selects the repeat wording from the localized list through
                // AppUtils.getArrayItemOrEmpty.
                String repeatCondition = AppUtils.getArrayItemOrEmpty(repeatList, reminder.alarmType);
                reminderString = AppUtils.formatReminderTime(reminder, repeatCondition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        m_TvReminderTime.setText(reminderString);
    }

    /**
     * Deletes the stored note when it has an id, then removes each tag link and lowers that tag's
     * count, never below 0. A failed delete shows an error and stops before any tag work. With
     * silent true, as onStop uses it, it returns after the database work. Otherwise it shows a
     * success toast, sets removed and dataChanged, and calls onBackPressed so the caller learns of
     * the removal.
     */
    public final void deleteNote(boolean silent) {
        if (noteId >= 0) {
            boolean successfullyDeleted = dbHelper.deleteTextNote(noteId);
            if (!successfullyDeleted) {
                Toast.makeText(this, getLocalizedContext().getResources().getString(R.string.error_happen_message), Toast.LENGTH_SHORT).show();
                return;
            }

            // The tag list must be fetched after the delete and before the references are removed,
            // or the counts could not be found.
            ArrayList<NoteSummary> tagList = (ArrayList<NoteSummary>) dbHelper.getTagsForTextNote(noteId);
            if (tagList.size() > 0) {
                //Delete tag reference for a notes
                //And update the note count for each tag
                for (NoteSummary tag : tagList) {
                    // Each tag comes back as a NoteSummary: its noteId field is passed as the tag
                    // id and priority as that tag's note count.
                    int tagNoteCount = tag.priority;
                    dbHelper.deleteTextNoteTagReference(tag.noteId, noteId);
                    // A count of 3 becomes 2; a count already at 0 is written back as 0.
                    if (tagNoteCount > 0) {
                        tagNoteCount--;
                    } else {
                        tagNoteCount = 0;
                    }
                    dbHelper.updateUserTagCount(tag.noteId, tagNoteCount);
                }
            }
        }
        // silent callers keep removed false, so saveNote and widget handling behave as for an
        // unremoved note.
        if (silent) return;
        StringHelper.showTextNoteToast(this, R.string.remove_note_success, getApplicationContext(), 0);
        dataChanged = true;
        removed = true;
        onBackPressed();
    }

    /**
     * Draws one image (when image is not null) or one block of text at printConfig.offsetY. It
     * returns false without drawing when the block would end below contentHeight, so the caller
     * can start a new page. On success offsetY moves to the block's bottom plus titleSize as a
     * gap. With offsetY 100, a drawn height of 300 and contentHeight 700, it draws and sets
     * offsetY to 400 + titleSize.
     */
    public final boolean drawContent(PdfDocument.Page page, String text, Bitmap image, boolean isTitle) {
        Canvas canvas = page.getCanvas();
        int offsetY = printConfig.offsetY;
        int offsetX = printConfig.margin;
        int nextStartingPointBitmap;
        int nextStartingPoint;
        boolean suitableBorder;
        if (image != null) {
            // Images are drawn at 75% of their bitmap size, and that reduced height is what the
            // fit check uses.
            int scaledHeight = (int) (image.getHeight() * 0.75f);
            int scaledWidth = (int) (image.getWidth() * 0.75f);
            nextStartingPointBitmap = offsetY + scaledHeight;
            suitableBorder = nextStartingPointBitmap <= printConfig.contentHeight;
            //Loading photo into pdf
            if (suitableBorder) {
                // The margin is used as the left inset and is also added to the top, so content
                // starts margin pixels down from offsetY.
                int top = offsetY + offsetX;
                canvas.drawBitmap(image, null, new Rect(offsetX, top, scaledWidth + offsetX, scaledHeight + top), null);
                printConfig.offsetY = nextStartingPointBitmap + printConfig.titleSize;
            } else {
                return false;
            }
        } else {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.BLACK);
            // Titles are bold and take printConfig.lineHeight as text size; body text uses
            // bodySize.
            if (isTitle) {
                textPaint.setTextSize(printConfig.lineHeight);
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            } else {
                textPaint.setTextSize(printConfig.bodySize);
            }
            StaticLayout staticLayout = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, printConfig.contentWidth)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setLineSpacing(0, 1)
                        .build();
            } else {
                staticLayout = new StaticLayout(text, textPaint, printConfig.contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            }

            // Fit test uses the laid-out height at contentWidth; text is never cut here, only
            // accepted or refused whole.
            nextStartingPoint = offsetY + staticLayout.getHeight();
            suitableBorder = nextStartingPoint <= printConfig.contentHeight;
            if (suitableBorder) {
                // save and restore keep the translation local to this block, so the next draw
                // starts from untranslated coordinates.
                canvas.save();
                canvas.translate(offsetX, offsetY + offsetX);
                staticLayout.draw(canvas);
                canvas.restore();
                printConfig.offsetY = nextStartingPoint + printConfig.titleSize;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Flips the soft keyboard: shows it when hidden and hides it when shown, so callers must know
     * its current state.
     */
    public final void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Context whose resources resolve in userLanguage; every user-visible string in this class is
     * loaded through it.
     */
    public Context getLocalizedContext() {
        return AppUtils.wrapWithLocale(this, userLanguage);
    }

    public void hideAds() {
        lay_ads.setVisibility(View.GONE);
    }

    /**
     * Saves a new note first so onActivityResult(400) has a note id when it stores the image ids.
     * It then opens a chooser for any image with multiple selection allowed. launchingExternal
     * keeps the coming onStop from saving or deleting.
     */
    public final void openGallery() {
        if (noteId == -1) {
            saveNote();
        }
        Intent pickFromGallery = new Intent();
        pickFromGallery.setType("image/*");
        pickFromGallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        pickFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(pickFromGallery, "Select Picture"), 400);
        launchingExternal = true;
    }

    /**
     * Saves a new note first for the same reason, then starts the camera only if an app can handle
     * ACTION_IMAGE_CAPTURE. The photo is written to a file from createImageFile and shared through
     * FileProvider. The result arrives as request 401 and is read back from imagePath.
     */
    public final void openCamera() {
        if (noteId == -1) {
            saveNote();
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(this, "com.brimemex.keepnote", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 401);
                launchingExternal = true;
            }
        }
    }

    /**
     * Hands the current attachments list to the image group row and redraws only that row.
     */
    public final void refreshAttachments() {
        ImageGroupItem item = (ImageGroupItem) noteItems.get(attachIndex);
        item.images = attachments;
        itemAdapter.notifyItemChanged(attachIndex);
    }

    /**
     * Saves a new note first so the tag screen gets a real id. Text notes use NOTE_TYPE 1 here, as
     * in the reminder and widget calls. The result comes back as request 232.
     */
    public final void openTagScreen() {
        if (noteId == -1) {
            saveNote();
        }
        Intent intentTag = new Intent(this, AddTagActivity.class);
        intentTag.putExtra("NOTE_TYPE", 1);
        intentTag.putExtra("NOTE_ID", noteId);

        launchingExternal = true;
        startActivityForResult(intentTag, 232);
    }

    /**
     * Logs a Firebase Analytics event with the action string under the content_type parameter.
     */
    public void logEvent(String event, String action) {
        Bundle bundle = StringHelper.createStringBundle("content_type", action);
        FirebaseAnalytics.getInstance(this).logEvent(event, bundle);
    }

    /**
     * Turns one picked image into a stored attachment. Gallery results pass a Uri with a null
     * path; camera results pass a null Uri with a file path. It finds a file path (or a stream for
     * the Photos provider), decodes the image, scales it and stores it as PNG with its EXIF
     * orientation. It then adds the new id to imageIds and the record to attachments. A decode
     * failure shows error_pick_images and stores nothing; an insert returning -1 stores nothing
     * without a message.
     */
    public final void addImage(Uri imageUri, String imageFile) {
        Bitmap bitmap = null;
        if (imageFile == null) {
            // Photos provider Uris are decoded straight from the content stream. The file path is
            // looked up afterwards only for the orientation read.
            if (Objects.equals("com.google.android.apps.photos.contentprovider", imageUri.getAuthority())) {

                InputStream input = null;
                try {
                    input = getContentResolver().openInputStream(imageUri);
                    bitmap = BitmapFactory.decodeStream(input);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                            // Path lookup sits inside the close attempt, so it only happens when
                            // the stream was opened.
                            imageFile = AppUtils.getPathFromContentUri(this, imageUri);
                        } catch (IOException ignored) {
                        }
                    }
                }

            } else {
                //Set when the path was found by one of the known providers
                boolean resolved = false;
                // External-storage document ids look like "primary:Pictures/a.jpg". On primary
                // storage this gives the storage root + "/Pictures/a.jpg".
                if ("com.android.externalstorage.documents".equals(imageUri.getAuthority())) {
                    String docId = DocumentsContract.getDocumentId(imageUri);
                    String[] split = docId.split(":");
                    String type = split[0];
                    if ("primary".equalsIgnoreCase(type)) {
                        imageFile = Environment.getExternalStorageDirectory() + "/" + split[1];
                        resolved = true;
                    } else {
                        // For a secondary volume, the second media dir path is cut at "Android".
                        // For example, "/storage/X/Android/media/p" gives "/storage/X/" + the
                        // relative part. With one or no secondary dir, resolved stays false and
                        // the fallback below runs.
                        File[] mediaDirs = getExternalMediaDirs();
                        if (mediaDirs.length > 1) {
                            String externalPath = mediaDirs[1].getAbsolutePath();
                            imageFile = externalPath.substring(0, externalPath.indexOf("Android")) + split[1];
                            resolved = true;
                        }
                    }

                } else if (imageUri.getPath() != null && imageUri.getPath().contains("external/images/media")) {
                    // MediaStore item Uri: read its _data column; no row gives an empty path,
                    // which later fails to decode.
                    String[] dataColumn = {"_data"};
                    Cursor cursor = getContentResolver().query(imageUri, dataColumn, null, null, null);
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(dataColumn[0]);
                        imageFile = cursor.getString(columnIndex);
                    } else {
                        imageFile = "";
                    }
                    cursor.close();
                    resolved = true;

                } else if ("com.android.providers.downloads.documents".equals(imageUri.getAuthority())) {
                    // Downloads provider. The order is display name under Download, then a raw:
                    // path, then the numeric id under three download content Uris, then a copy
                    // into the cache.
                    resolved = true;
                    String path = AppUtils.getDisplayName(this, imageUri);
                    if (path != null) {
                        imageFile = Environment.getExternalStorageDirectory().toString() + "/Download/" + path;
                    } else {
                        boolean found = false;
                        String id = DocumentsContract.getDocumentId(imageUri);
                        // A "raw:" id already carries the file path, as in
                        // "raw:/storage/emulated/0/Download/a.png", and is used if the file
                        // exists.
                        if (id.startsWith("raw:")) {
                            id = id.replaceFirst("raw:", "");
                            if (new File(id).exists()) {
                                imageFile = id;
                                found = true;
                            }
                        }
                        if (!found) {
                            String[] contentUriPrefixesToTry = new String[]{
                                    "content://downloads/public_downloads",
                                    "content://downloads/my_downloads",
                                    "content://downloads/all_downloads"
                            };
                            for (int i = 0; i < 3; i++) {
                                String contentUriPrefix = contentUriPrefixesToTry[i];
                                try {
                                    // Long.valueOf throws for a non-numeric id. The catch logs it
                                    // and the next prefix is tried.
                                    Uri contentUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), Long.valueOf(id));
                                    String imageFileCheck = AppUtils.queryDataPath(this, contentUri, null, null);
                                    if (imageFileCheck != null) {
                                        imageFile = imageFileCheck;
                                        found = true;
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        //Copy the file into the cache if the data column is missing
                        if (!found) {
                            // Last resort: copy the content into a uniquely named file in the
                            // documents cache and use that path; no cache file gives a null path.
                            File imageFileCached = AppUtils.createUniqueFile(AppUtils.getFileNameFromUri(this, imageUri), AppUtils.getDocumentsCacheDir(this));
                            if (imageFileCached != null) {
                                imageFile = imageFileCached.getAbsolutePath();
                                AppUtils.copyUriToFile(this, imageUri, imageFile);
                            } else {
                                imageFile = null;
                            }
                        }
                    }
                }

                // Fallback for other providers. It uses the document id after its colon, takes
                // DCIM paths relative to the storage root, and otherwise looks the id up in
                // MediaStore.
                if (!resolved) {
                    Cursor cursor = null;
                    try {
                        // An id without a colon makes split(":")[1] throw. The catch sets an empty
                        // path and logs an analytics event.
                        String division = DocumentsContract.getDocumentId(imageUri);
                        String tempId = division.split(":")[1];
                        if (tempId.contains("DCIM")) {
                            imageFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + tempId;
                        } else {
                            String[] column = {MediaStore.Images.Media.DATA};
                            String selection = MediaStore.Images.Media._ID + "=?";
                            String[] selectionArgs = new String[]{tempId};
                            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, selection, selectionArgs, null);
                            int columnIndex = cursor.getColumnIndex(column[0]);
                            if (cursor.moveToFirst()) {
                                imageFile = cursor.getString(columnIndex);
                            } else {
                                imageFile = "";
                            }
                        }
                    } catch (Exception e) {
                        imageFile = "";
                        e.printStackTrace();
                        logEvent("Error", "ArrayIndexOutOfBoundsException getImagePathFromUri");
                    }
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            logEvent("Error", "ArrayIndexOutOfBoundsException getImagePathFromUri");
                        }
                    }
                }
                // Decodes whatever path was found; an empty or wrong path yields null and the
                // error toast below.
                bitmap = BitmapFactory.decodeFile(imageFile, null);
            }
        }
        // Covers camera calls, where imageFile was given directly, and a failed stream decode from
        // the Photos branch.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(imageFile, null);
        }
        if (bitmap == null) {
            StringHelper.showTextNoteToast(this, R.string.error_pick_images, getApplicationContext(), 0);
            return;
        }
        // Every attachment is scaled by AppUtils.scaleBitmapToFit with 1280 and 720 before storage.
        bitmap = AppUtils.scaleBitmapToFit(bitmap, 1280, 720);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        // EXIF orientation from the source file is stored with the bytes; printing later passes
        // the ByteChunk to decodeRotatedBitmap.
        int orientation = AppUtils.getExifOrientation(imageFile);
        long attachId = dbHelper.insertImageAttachment(byteArray, orientation);

        if (attachId != -1) {
            // The first id is stored alone and later ones follow a space, for example "12" and
            // then "12 15", which matches the split("\\s+") used on removal.
            if (imageIds.equals("")) {
                imageIds = "" + attachId;
            } else {
                imageIds += " " + attachId;
            }

            attachments.add(new ByteChunk(attachId, byteArray, orientation));
        }
    }

    /**
     * Writes title, content, pin and archive state to the database. In view mode it updates only
     * when noteData.changed or pin or archive differ from load, and sets dataChanged when a row
     * was updated. A new note is inserted on the first call, which stores the new id (-1 if the
     * insert throws); later calls update that row. It does nothing once removed is set.
     */
    public final void saveNote() {
        if (removed) return;
        String currentDate = AppUtils.getCurrentDateTime();
        modifiedDate = currentDate;
        // modifiedDate is refreshed on every call, even when nothing is written.
        if (viewDetail) {
            // && binds tighter than ||, so the update runs when changed is true for loaded data or
            // either pin or archive state moved.
            if ((noteData != null && noteData.changed || initialPinned != pinned || initialArchived != archived)
                    && dbHelper.updateTextNote(noteId, title, content, currentDate, pinned, archived) > 0) {
                dataChanged = true;
            }
        } else {
            if (noteId == -1L) {
                long newId = -1L;
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                try {
                    values.put("tnTitle", title);
                    values.put("tnContent", content);
                    values.put("tnDateModified", currentDate);
                    values.put("tnPinState", pinned ? 1 : 0);
                    values.put("tnHasTag", hasTag ? 1 : 0);
                    // The image id list starts empty; attachment ids are written later through
                    // updateTextNoteImageArrayId.
                    values.put("tnImageArrayId", "");
                    values.put("tnIsAchieved", archived ? 1 : 0);
                    values.put("tnColorBg", bgColor);
                    // insertOrThrow surfaces failures as exceptions. The catch leaves newId at -1,
                    // so a later call tries the insert again.
                    newId = database.insertOrThrow("TEXT_NOTE", null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.close();
                }
                noteId = newId;
            } else if (noteId >= 0L) {
                dbHelper.updateTextNote(noteId, title, content, currentDate, pinned, archived);
            }
        }
    }

    /**
     * Builds and shows the reminder dialog. The working fields (hour to ringtoneEnabled) are
     * seeded from the stored reminder or from defaults, and spinner listeners change them. OK
     * stores the reminder and schedules an exact alarm, Delete removes the row and cancels the
     * alarm, and Cancel only closes.
     */
    public final void showReminderDialog() {
        // Reset on every opening so the new repeat spinner's first callback is swallowed again.
        skipRepeatEvent = true;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_set_notification, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {
            // Replaces the dialog window's default background with a transparent one.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView btnOk = (TextView) dialogView.findViewById(R.id.dialog_reminder_save);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check if time is invalid
                if (timeInvalid) return;
                //First run? create instance
                if (reminder == null) {
                    reminder = new ReminderData();
                }
                reminder.hour = hour;
                reminder.minute = minute;
                reminder.day = day;
                reminder.month = month;
                reminder.year = year;
                reminder.alarmType = pickedCode;
                reminder.ringtoneEnabled = ringtoneEnabled;
                // A new note is saved first so the reminder row and the alarm intent carry a real
                // note id.
                if (noteId == -1) saveNote(); //Save the note first so it has an id

                long newReminderId = reminder.id;
                // An id of -1 means the reminder was never stored: insert it and keep the new id.
                // A negative insert result shows an error and leaves without scheduling.
                if (newReminderId == -1) {
                    newReminderId = dbHelper.insertReminder(hour, minute, day, month, year, 1, noteId, pickedCode, ringtoneEnabled);
                    if (newReminderId < 0) {
                        Context context = getApplicationContext();
                        StringHelper.showTextNoteToast(AddTextNoteActivity.this, R.string.error_happen_message, context, 0);
                        dialog.dismiss();
                        return;
                    }
                    reminder.id = newReminderId;

                } else {
                    // An existing reminder is overwritten in place; its id, and so its alarm
                    // request code, stays the same.
                    dbHelper.updateReminder(newReminderId, hour, minute, day, month, year, 1, noteId, pickedCode, ringtoneEnabled);
                }
                // The reminder id, cast to int, is both the PendingIntent request code and the
                // REMINDER_ID extra; cancelAlarm must use the same value to match.
                int reminderId = (int) newReminderId;
                int codeTemp = pickedCode;
                long reminderNoteId = noteId;
                boolean ringtoneFlag = ringtoneEnabled;

                Intent intentAlarm = new Intent(AddTextNoteActivity.this, RemindReceiver.class); //Getting intent to receiver file
                //Inserting data into intent
                intentAlarm.putExtra("REMINDER_ID", reminderId);
                intentAlarm.putExtra("REMINDER_REPEAT_CODE", codeTemp);
                intentAlarm.putExtra("REMINDER_NOTE_ID", reminderNoteId);
                intentAlarm.putExtra("REMINDER_NOTE_TYPE", 1);
                intentAlarm.putExtra("REMINDER_RINGTONE_FLAG", ringtoneFlag);

                // FLAG_UPDATE_CURRENT replaces the extras of any PendingIntent already held for
                // this request code.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(AddTextNoteActivity.this, reminderId, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

                //Cancel will remove running Pending intent
                cancelAlarm(reminderId, intentAlarm, false);

                // Builds the trigger time from the picked fields. Month is 1-based here and
                // 0-based in Calendar, so the 3rd month is set as 2. Seconds are zeroed.
                Calendar calStart = Calendar.getInstance();
                calStart.set(Calendar.YEAR, year);
                calStart.set(Calendar.MONTH, month - 1);
                calStart.set(Calendar.DAY_OF_MONTH, day);
                calStart.set(Calendar.HOUR_OF_DAY, hour);
                calStart.set(Calendar.MINUTE, minute);
                calStart.set(Calendar.SECOND, 0);

                long date = calStart.getTimeInMillis();

                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

                if (alarmManager == null) {
                    Toast.makeText(AddTextNoteActivity.this, getLocalizedContext().getResources().getString(R.string.error_happen_message), Toast.LENGTH_SHORT).show();
                } else {
                    // RTC_WAKEUP triggers at the wall-clock time and wakes the device; dataChanged
                    // lets onBackPressed report the change.
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, date, pendingIntent);
                    dataChanged = true;
                    // The success toast comes from handleAction, possibly after an interstitial
                    // when fromHome is false.
                    performAction(NoteAction.ALARM_SAVE);
                }
                skipRepeatEvent = true;
                dialog.dismiss();
                updateReminderText();
            }
        });

        TextView btnCancel = (TextView) dialogView.findViewById(R.id.dialog_reminder_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipRepeatEvent = true;
                dialog.dismiss();
            }
        });
        TextView btnDelete = (TextView) dialogView.findViewById(R.id.dialog_reminder_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Delete current reminder in database
                //return if not deleted
                if (!dbHelper.deleteReminder(reminder.id)) {
                    Context context = getApplicationContext();
                    StringHelper.showTextNoteToast(AddTextNoteActivity.this, R.string.error_happen_message, context, 0);
                    dialog.dismiss();
                    return;
                }
                // A fresh intent without extras still matches, because PendingIntent lookup
                // ignores extras. showToast true also sets dataChanged.
                cancelAlarm((int) reminder.id, new Intent(AddTextNoteActivity.this, RemindReceiver.class), true);

                reminder = null;
                skipRepeatEvent = true;
                dialog.dismiss();

                m_TvReminderTime.setText("");
            }
        });
        // Delete is only offered when a reminder exists, so its click handler can read
        // reminder.id.
        if (reminder != null) {
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            btnDelete.setVisibility(View.GONE);
        }

        TextView tittleRingtone = dialogView.findViewById(R.id.dialog_reminder_ringtone_title);
        tittleRingtone.setText(getLocalizedContext().getResources().getString(R.string.ringtone_title));

        final CheckBox chkRingtone = dialogView.findViewById(R.id.dialog_reminder_ena_ringtone);
        // Ringtone choice starts from the stored reminder, or off for a new one.
        ringtoneEnabled = (reminder != null && reminder.ringtoneEnabled);
        chkRingtone.setChecked(ringtoneEnabled);
        chkRingtone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ringtoneEnabled = isChecked;
            }
        });

        NDSpinner spinner = dialogView.findViewById(R.id.dialog_reminder_select_time);
        StringArrayAdapter adapterSpinner = new StringArrayAdapter(this, android.R.layout.simple_spinner_item, getLocalizedContext().getResources().getStringArray(R.array.reminder_time_list));
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapterSpinner);
        if (reminder == null) {
            // For example, at 14:05 the default becomes 15 : 30, and at 23:40 it becomes 00 : 30
            // on the next day.
            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            hour = currentHour;
            // The default is the next hour at :30. At 23 it wraps to 0, which has already passed
            // today.
            if (currentHour == 23) {
                hour = 0;
            } else {
                hour = currentHour + 1;
            }
            minute = 30;
            // The adapter shows hintText as the spinner's visible label in place of the selected
            // entry.
            adapterSpinner.hintText = AppUtils.padTwoDigits(hour) + " : 30";
            adapterSpinner.notifyDataSetChanged();
        } else {
            hour = reminder.hour;
            minute = reminder.minute;
            StringBuilder builder = new StringBuilder();
            // Hint for a stored reminder is hour, " : ", then the two-digit minute.
            StringHelper.appendCodeAndText(hour, builder, " : ");
            adapterSpinner.hintText = builder.append(AppUtils.padTwoDigits(minute)).toString();
            adapterSpinner.notifyDataSetChanged();
        }
        // Time choices are handled by TextReminderTimeListener, which receives the dialog view and
        // this adapter.
        spinner.setOnItemSelectedListener(new TextReminderTimeListener(this, dialogView, adapterSpinner));

        NDSpinner spinnerDate = dialogView.findViewById(R.id.dialog_reminder_select_date);
        StringArrayAdapter adapterDate = new StringArrayAdapter(this, android.R.layout.simple_spinner_item, getLocalizedContext().getResources().getStringArray(R.array.reminder_day_list));
        adapterDate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDate.setAdapter(adapterDate);
        if (reminder == null) {
            Calendar calNow = Calendar.getInstance();
            // A default time wrapped to 0 (see above) is tomorrow's.
            if (hour == 0) calNow.add(Calendar.DAY_OF_MONTH, 1);
            // Default date is today, or tomorrow for the wrapped 00:30 default. Month is stored
            // 1-based as in the validation and alarm code.
            day = calNow.get(Calendar.DAY_OF_MONTH);
            month = calNow.get(Calendar.MONTH) + 1; //Counting from zero so add 1
            year = calNow.get(Calendar.YEAR);
            adapterDate.hintText = day + "/" + month + "/" + year;
            adapterDate.notifyDataSetChanged();
        } else {
            day = reminder.day;
            month = reminder.month;
            year = reminder.year;
            adapterDate.hintText = day + "/" + month + "/" + year;
            adapterDate.notifyDataSetChanged();
        }
        spinnerDate.setOnItemSelectedListener(new TextReminderDateListener(this, dialogView, adapterDate));

        final NDSpinner spinnerRepeat = dialogView.findViewById(R.id.dialog_reminder_set_repeat);
        final String[] repeatArray = getLocalizedContext().getResources().getStringArray(R.array.reminder_repeat_list);
        final StringArrayAdapter adapterRepeat = new StringArrayAdapter(this, android.R.layout.simple_spinner_item, repeatArray);
        adapterRepeat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerRepeat.setAdapter(adapterRepeat);
        if (reminder != null) {
            pickedCode = reminder.alarmType;
            String hintText;

            // Stored codes 2 to 5 label entries 1 to 4; code 1 or any other value labels entry 0.
            switch (pickedCode) {
                case 2:
                    hintText = repeatArray[1];
                    break;

                case 3:
                    hintText = repeatArray[2];
                    break;

                case 4:
                    hintText = repeatArray[3];
                    break;

                case 5:
                    hintText = repeatArray[4];
                    break;

                default:
                    hintText = repeatArray[0];
                    break;
            }
            adapterRepeat.hintText = hintText;
            adapterRepeat.notifyDataSetChanged();
        } else {
            pickedCode = 1;
            adapterRepeat.hintText = repeatArray[0];
            adapterRepeat.notifyDataSetChanged();
        }

        // Picking position i sets pickedCode to i + 1 and shows that entry as the hint.
        spinnerRepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        // The first position-0 call comes from filling the spinner, not from the
                        // user. Ignoring it keeps a stored code such as 3 from dropping to 1.
                        if (skipRepeatEvent) {
                            //Pass first run
                            skipRepeatEvent = false;
                            return;
                        }
                        pickedCode = 1;
                        adapterRepeat.hintText = repeatArray[0];
                        adapterRepeat.notifyDataSetChanged();
                        break;

                    case 1:
                        pickedCode = 2;
                        adapterRepeat.hintText = repeatArray[1];
                        adapterRepeat.notifyDataSetChanged();
                        break;

                    case 2:
                        pickedCode = 3;
                        adapterRepeat.hintText = repeatArray[2];
                        adapterRepeat.notifyDataSetChanged();
                        break;

                    case 3:
                        pickedCode = 4;
                        adapterRepeat.hintText = repeatArray[3];
                        adapterRepeat.notifyDataSetChanged();
                        break;

                    case 4:
                        pickedCode = 5;
                        adapterRepeat.hintText = repeatArray[4];
                        adapterRepeat.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Shown only after all listeners and hints are set, so the first user choice sees complete
        // state.
        dialog.show();
    }

    /**
     * Confirmation dialog used both for deleting a note and for removing an empty one. Its
     * positive button, labelled with reminder_delete, runs deleteNote(false), which ends in
     * onBackPressed.
     */
    public final void showConfirmDialog(String header, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        builder.setTitle(header);
        String btnDeleteTag = getLocalizedContext().getResources().getString(R.string.reminder_delete);
        builder.setMessage(message);
        builder.setPositiveButton(btnDeleteTag, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                deleteNote(false);
            }
        });
        String btnCancelTag = getLocalizedContext().getResources().getString(R.string.reminder_cancel);
        builder.setNegativeButton(btnCancelTag, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Premium users (fromHome is set from HomeActivity.isPremium) run the action at once.
     * Otherwise InterstitialManager gets a callback that runs handleAction after its ad step.
     */
    public final void performAction(NoteAction action) {
        if (fromHome) {
            handleAction(action);
            return;
        }
        //Show an interstitial ad before running the action
        InterstitialManager.getInstance().showAd(this, () -> handleAction(action));
    }

    //Whether the note has no title, content or images
    public final boolean isEmpty() {
        // Whitespace-only text counts as empty. title and content must already be set by onCreate.
        return title.trim().equals("") && content.trim().equals("") && imageIds.trim().equals("");
    }

    /**
     * Runs before onCreate. It reads the language and guide flag from the app's default preference
     * file and wraps the context so resources load in that language. An empty language setting
     * becomes "vi" when the device language is Vietnamese and "en" otherwise.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        baseContext = newBase;
        String preferenceName = baseContext.getPackageName() + "_preferences";
        SharedPreferences preferences = baseContext.getSharedPreferences(preferenceName, MODE_PRIVATE);
        userLanguage = preferences.getString("USER_LANGUAGE", "");
        guideHidden = preferences.getBoolean("SHOULD_HIDE_GUIDE_NOTE", false);
        if (userLanguage.equals("")) {
            if (Locale.getDefault().getLanguage().equals("vi")) {
                userLanguage = "vi";
            } else {
                userLanguage = "en";
            }
        }
        super.attachBaseContext(AppUtils.wrapWithLocale(newBase, userLanguage));
    }

    /**
     * Returns the body EditText from the bound content holder, or null until the RecyclerView has
     * bound that row.
     */
    @Override
    public EditText getEditText() {
        TextContentHolder holder = ((TextContentBinder) contentHost).holder;
        return holder == null ? null : holder.contentEdit;
    }

    /**
     * Handles results by request code: 232 tag screen, 400 gallery, 401 camera, 324 a list of
     * removed attachment ids, and 914 speech recognition. Each branch except speech writes the
     * change to the database at once and refreshes its row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 232 && resultCode == RESULT_OK) {

            // Tags are re-read after the tag screen; tnHasTag and the modified date are updated to
            // match, and row 0 is redrawn.
            List<NoteSummary> tempTagList = dbHelper.getTagsForTextNote(noteId);

            if (tempTagList.size() == 0) {
                hasTag = false;

            } else {
                hasTag = true;
            }

            modifiedDate = AppUtils.getCurrentDateTime();
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            try {
                values.put("tnDateModified", modifiedDate);
                values.put("tnHasTag", hasTag ? 1 : 0);
                database.update("TEXT_NOTE", values, "id=?", new String[]{String.valueOf(noteId)});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.close();
            }
            ((TagItem) noteItems.get(0)).tags = tempTagList;
            itemAdapter.notifyItemChanged(0);
            dataChanged = true;
        } else if (requestCode == 400 && resultCode == RESULT_OK) {
            // Several picks arrive as ClipData and a single pick as getData. imageIds is saved
            // once after all images are added.
            if (data != null) {
                if (data.getClipData() != null) {
                    int count = data.getClipData().getItemCount();
                    for (int i = 0; i < count; i++) {
                        Uri imageUri = data.getClipData().getItemAt(i).getUri();
                        addImage(imageUri, null);
                    }
                    dbHelper.updateTextNoteImageArrayId(noteId, AppUtils.getCurrentDateTime(), imageIds);
                    dataChanged = true;
                } else if (data.getData() != null) {
                    Uri imageUri = data.getData();
                    addImage(imageUri, null);
                    dbHelper.updateTextNoteImageArrayId(noteId, AppUtils.getCurrentDateTime(), imageIds);
                    dataChanged = true;
                }
                refreshAttachments();
            }
        } else if (requestCode == 401 && resultCode == RESULT_OK) {
            // Camera result: the photo is already at imagePath, so only the path is passed.
            addImage(null, imagePath);
            dbHelper.updateTextNoteImageArrayId(noteId, AppUtils.getCurrentDateTime(), imageIds);
            dataChanged = true;
            // Media-scan broadcast so the new photo file is indexed for other apps.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(imagePath);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
            refreshAttachments();
        } else if (requestCode == 324 && resultCode == RESULT_OK) {
            // Both extras are space-separated id lists: the ids removed and the ids that remain.
            String idsRemoved = data.getStringExtra("IMAGE_ATTACH_IDS_REMOVED");
            String idsRemain = data.getStringExtra("IMAGE_ATTACH_IDS_RETURN");
            if (idsRemoved != null && !idsRemoved.equals("")) {
                // Position in imageIds equals position in attachments. With imageIds "12 15 20"
                // and removed "15", index 1 is dropped. imageIds is then replaced by the returned
                // list.
                List<String> imageIdsInList = Arrays.asList(imageIds.trim().split("\\s+"));
                String[] removedIds = idsRemoved.trim().split("\\s+");
                ArrayList<ByteChunk> removedItems = new ArrayList<>();
                for (String element : removedIds) {
                    int subIndex = imageIdsInList.indexOf(element);
                    if (subIndex >= 0) {
                        removedItems.add(attachments.get(subIndex));
                        dataChanged = true;
                    }
                }
                attachments.removeAll(removedItems);
                if (idsRemain != null) imageIds = idsRemain;
                dbHelper.updateTextNoteImageArrayId(noteId, AppUtils.getCurrentDateTime(), imageIds);
                refreshAttachments();
            }
        } else if (requestCode == 914 && resultCode == RESULT_OK && data != null) {
            // Only the first recognition result is inserted.
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String voiceSearch = result != null ? result.get(0) : null;

            if (voiceSearch != null) {
                // Into the focused title at the cursor. In mid-text a space is added unless one
                // precedes, and the text is lowercased. With "buy milk", cursor 3 and "eggs", the
                // result is "buy eggs milk" with the cursor at 8. At position 0 it is prepended
                // with a trailing space; at the end it is appended after a space.
                if (titleBinding.holder.titleEdit.hasFocus()) {
                    int cursorPosition = titleBinding.holder.titleEdit.getSelectionEnd();
                    if (title.length() == 0) {
                        title = voiceSearch;
                        cursorPosition = voiceSearch.length();
                    } else if (cursorPosition < title.length()) {
                        if (cursorPosition > 0) {
                            String blank = " ";
                            boolean spaceBefore = false;
                            if (String.valueOf(title.charAt(cursorPosition - 1)).equals(blank)) {
                                spaceBefore = true;
                                blank = "";
                            }
                            int moreCount = 0;
                            if (!spaceBefore) moreCount = 1;
                            title = title.substring(0, cursorPosition) + blank + voiceSearch.toLowerCase() + title.substring(cursorPosition);
                            cursorPosition += moreCount + voiceSearch.length();
                        } else {
                            title = StringHelper.newBuilderWithTwo(voiceSearch, " ").append(title).toString();
                            cursorPosition = voiceSearch.length() + 1;
                        }
                    } else {
                        title += " " + voiceSearch;
                        cursorPosition = title.length();
                    }

                    titleBinding.holder.titleEdit.setText(title);
                    titleBinding.holder.titleEdit.setSelection(cursorPosition);
                    // toggleKeyboard flips the current state, assuming the keyboard was hidden
                    // while recognition ran.
                    toggleKeyboard();
                } else {
                    int cursorPosition = contentBinding.holder.contentEdit.getSelectionEnd();
                    // Without body focus the text goes at the end; body text added at the end is
                    // lowercased, unlike the title case.
                    if (!contentBinding.holder.contentEdit.hasFocus()) cursorPosition = content.length();
                    if (content.length() == 0) {
                        content = voiceSearch;
                        cursorPosition = voiceSearch.length();
                    } else if (cursorPosition < content.length()) {
                        if (cursorPosition > 0) {
                            String blank = " ";
                            boolean spaceBefore = false;
                            if (String.valueOf(content.charAt(cursorPosition - 1)).equals(blank)) {
                                spaceBefore = true;
                                blank = "";
                            }
                            int moreCount = 0;
                            if (!spaceBefore) moreCount = 1;
                            content = content.substring(0, cursorPosition) + blank + voiceSearch.toLowerCase() + content.substring(cursorPosition);
                            cursorPosition += moreCount + voiceSearch.length();
                        } else {
                            content = StringHelper.newBuilderWithTwo(voiceSearch, " ").append(content).toString();
                            cursorPosition = voiceSearch.length() + 1;
                        }

                    } else {
                        content += " " + voiceSearch.toLowerCase();
                        cursorPosition = content.length();
                    }

                    contentBinding.holder.contentEdit.requestFocus();
                    contentBinding.holder.contentEdit.setText(content);
                    contentBinding.holder.contentEdit.setSelection(cursorPosition);
                    // The keyboard toggle is posted 100 ms later, after focus and text changes
                    // have been applied.
                    new Handler().postDelayed(new TextToggleKeyboardTask(this), 100);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Distribute back action
     */
    @Override
    public void onBackPressed() {

        // First back press while the guide image is visible only hides it and stores the flag, so
        // it is not shown again.
        if (!guideHidden) {
            Context context = getApplicationContext();
            SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName() + "_preferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("SHOULD_HIDE_GUIDE_NOTE", true);
            editor.apply();
            imgNoteGuide.setVisibility(View.GONE);
            guideHidden = true;
            return;
        }

        // Empty note. A never-saved one with no reminder, password or pin is dropped with a toast.
        // Anything else asks for confirmation, and a confirmed delete comes back here with removed
        // set.
        if (isEmpty() && !removed) {
            if (noteId == -1) {
                boolean extraNeeded = false;
                if (reminder != null) extraNeeded = true;
                if (!password.equals("")) extraNeeded = true;
                if (pinned) extraNeeded = true;
                if (!extraNeeded) {
                    setResult(RESULT_CANCELED, new Intent());
                    TextEditorController controller = (TextEditorController) undoRedoManager;
                    controller.undoStack.clear();
                    controller.redoStack.clear();
                    StringHelper.showTextNoteToast(this, R.string.discard_empty_note_message, getApplicationContext(), 0);
                    discarded = true;
                    super.onBackPressed();
                    return;
                }
            }
            showConfirmDialog(getLocalizedContext().getResources().getString(R.string.remove_empty_note_title),
                    getLocalizedContext().getResources().getString(R.string.remove_empty_note_confirm_msg));
            return;
        }

        // Saved before choosing the result, so the returned NOTE_ID is the stored one even for a
        // new note.
        saveNote();

        // Marks the exit as handled so onStop does not save or delete again.
        discarded = true;
        // NOTE_ACHIEVE_FLAG is 4 when the note was archived here, 5 when unarchived and -1 when
        // unchanged.
        int check = -1;
        if ((initialArchived != archived)) {
            if (archived) {
                check = 4;
            } else {
                check = 5;
            }
        }
        if (!viewDetail) {
            //NEW & SAVE
            if (removed) {
                //NEW & REMOVE
                setResult(RESULT_CANCELED, new Intent());
            } else {
                // A new note started from a widget opens HomeActivity with the pin state and
                // finishes, instead of returning a result.
                if (openedFromWidget) {
                    Intent returnPlannerActivity = new Intent(this, HomeActivity.class);
                    returnPlannerActivity.putExtra("NEW_NOTE_FROM_WIDGET", true);
                    returnPlannerActivity.putExtra("NEW_NOTE_FROM_WIDGET_PIN_STATE", pinned);
                    startActivity(returnPlannerActivity);
                    launchingExternal = true;
                    finish();
                    return;
                } else {
                    // New note kept: NOTE_ACTION 1 with its id and archive flag.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("NOTE_ID", noteId);
                    returnIntent.putExtra("NOTE_ACTION", 1);
                    returnIntent.putExtra("NOTE_ACHIEVE_FLAG", check);
                    setResult(RESULT_OK, returnIntent);
                }
            }
        } else {
            //VIEW DETAIL
            if (dataChanged) {
                //VIEW & UPDATE
                if (removed) {
                    //VIEW & UPDATE & REMOVE
                    Intent returnIntent = new Intent();
                    // View mode after a delete: NOTE_ACTION 3.
                    returnIntent.putExtra("NOTE_ID", noteId);
                    returnIntent.putExtra("NOTE_ACTION", 3);
                    setResult(RESULT_OK, returnIntent);
                } else {
                    //VIEW & UPDATE & SAVE
                    Intent returnIntent = new Intent();
                    // View mode after any stored change: NOTE_ACTION 2 with the archive flag.
                    returnIntent.putExtra("NOTE_ID", noteId);
                    returnIntent.putExtra("NOTE_ACTION", 2);
                    returnIntent.putExtra("NOTE_ACHIEVE_FLAG", check);
                    setResult(RESULT_OK, returnIntent);
                }
            } else {
                //VIEW & DISMISS
                setResult(RESULT_CANCELED, new Intent());
            }
        }

        // Undo history is dropped and the keyboard hidden before the activity closes.
        TextEditorController controller = (TextEditorController) undoRedoManager;
        controller.undoStack.clear();
        controller.redoStack.clear();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onBackPressed();
    }

    /**
     * Reads launch extras and preferences, loads the note (view mode) or starts empty, builds the
     * four rows, wires the buttons and binders, and fills the RecyclerView. ButterKnife.bind must
     * run right after setContentView, because later steps use the bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text_note);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            // When started from a widget or a notification, night mode is set from the stored
            // dark-mode preference.
            boolean isOpenFromWidget = getIntent().getBooleanExtra("OPEN_FROM_WIDGET_FLAG", false);
            final int requestedNoteId = getIntent().getIntExtra("NOTIFICATION_ID", -1);
            if (isOpenFromWidget || requestedNoteId != -1) {
                Context context = getApplicationContext();

                SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName() + "_preferences", MODE_PRIVATE);
                boolean isDarkMode = sharedPref.getBoolean("USER_DARK_MODE", false);

                if (isDarkMode) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
            }
        }

        // Premium users see no banner and skip interstitials in performAction.
        fromHome = HomeActivity.isPremium;

        if (fromHome) {
            hideAds();

        } else {
            if (!AppUtils.isNetworkConnected(this) || fromHome) {
                hideAds();
            }
            //Load ads mediation
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(id_admob_bannerMediation);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest); //Start loading ads
            adView.setAdListener(new TextAdsListener(this));
        }

        viewDetail = getIntent().getBooleanExtra("VIEW_TN_DETAIL", false);
        noteId = getIntent().getLongExtra("TEXT_NOTE_ID", -1);
        widgetId = getIntent().getIntExtra("EXIST_WIDGET_ID", -1);
        // A notification id in the intent cancels that notification (with a null tag).
        final int requestedNoteId = getIntent().getIntExtra("NOTIFICATION_ID", -1);
        openedFromWidget = getIntent().getBooleanExtra("OPEN_FROM_WIDGET_FLAG", false);

        if (requestedNoteId != -1) {
            NotificationManagerCompat.from(this).cancel(null, requestedNoteId);
        }

        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        fontSize = sharedPref.getInt("USER_FONT_SIZE", 0);
        // A missing or non-positive font size falls back to 17.
        if (fontSize <= 0) fontSize = 17;
        fontId = sharedPref.getInt("USER_FONT_ID", 0);
        darkMode = sharedPref.getBoolean("USER_DARK_MODE", false);
        Window window = this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.note_status_bar_color));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (darkMode) {
                window.getDecorView().setSystemUiVisibility(0);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (darkMode) {
                window.getDecorView().setSystemUiVisibility(0);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }

        dbHelper = new NoteDatabase(this);
        if (viewDetail) {
            // View mode: the initial pin and archive copies let saveNote and onBackPressed detect
            // changes. getFooter supplies the attachment id list.
            noteData = dbHelper.getTextNote(noteId);
            // The initial copies let saveNote and onBackPressed spot changes.
            pinned = noteData.pinned;
            initialPinned = noteData.pinned;
            imageIds = noteData.getFooter();
            archived = noteData.archived;
            initialArchived = noteData.archived;
            bgColor = noteData.colorBg;
            password = noteData.password;
        }

        noteItems = new ArrayList<>();

        // A new note has no tags yet, so the tag row starts with null.
        if (noteId == -1) {
            noteItems.add(new TagItem(null));

        } else {
            List<NoteSummary> savedList = dbHelper.getTagsForTextNote(noteId);
            noteItems.add(new TagItem(savedList));
        }

        if (noteData != null) {
            title = noteData.getTitle();
            content = noteData.getSubtitle();
            noteItems.add(new TitleItem(title));
            noteItems.add(new TextContentItem(content));

        } else {
            title = "";
            content = "";
            noteItems.add(new TitleItem(""));
            noteItems.add(new TextContentItem(content));
        }

        // Row indices follow the order in which items were added above: tags 0, title 1, body 2,
        // images 3.
        titleIndex = 1;
        contentIndex = 2;
        attachments = new ArrayList<>();
        if (!imageIds.equals("")) {
            // Ids whose rows are missing are skipped, so only found attachments are loaded.
            int[] parsedIds = AppUtils.parseIntArray(imageIds);
            for (int id : parsedIds) {
                ByteChunk image = dbHelper.getImageAttachment(id);
                if (image != null) {
                    attachments.add(image);
                }
            }
        }
        noteItems.add(new ImageGroupItem(attachments));
        attachIndex = 3;

        // Reminder for this note with type 1; the dialog and reminder text treat null as no
        // reminder.
        reminder = dbHelper.getReminderForNote(noteId, 1);

        //Init the first pin state
        if (pinned) {
            btnPinNote.setImageResource(R.drawable.ic_pin_scaled_30);

        } else {
            btnPinNote.setImageResource(R.drawable.ic_no_pin_scaled_30);
        }

        btnPinNote.setOnClickListener(new TextPinClickListener(this));
        final ImageButton btnTag = findViewById(R.id.addTn_btn_tag);
        btnTag.setOnClickListener(new TextAddTagListener(this));
        mBtnBack.setOnClickListener(new TextBackListener(this));
        mBtnNoteOption.setOnClickListener(new TextOptionsPopupListener(this));
        mBtnReminder.setOnClickListener(new TextSaveListener(this));
        mBtnUndo.setOnClickListener(new TextUndoListener(this));
        // Both buttons start unclickable because updateUndoRedoButtons changes them only on a
        // transition from that state.
        mBtnUndo.setClickable(false);
        mBtnRedo.setOnClickListener(new TextRedoListener(this));
        mBtnRedo.setClickable(false);
        mBtnAttachMore.setOnClickListener(new TextAttachMenuListener(this));
        ImageButton btnMicVoiceInput = findViewById(R.id.addTn_btn_voice_input);
        btnMicVoiceInput.setOnClickListener(new VoiceInputListener(this));
        // A null matching colour leaves the default bar colours from above in place.
        final String matchingColor = AppUtils.getMatchingColor(bgColor, darkMode);
        final MaterialButton btnChangeColor = findViewById(R.id.addTn_btn_pick_color);

        if (matchingColor != null) {
            applyStatusBarColor(matchingColor);
            AppUtils.setButtonColor(btnChangeColor, matchingColor);
        }

        if (!guideHidden) {
            imgNoteGuide.setVisibility(View.VISIBLE);
            imgNoteGuide.setOnClickListener(new GuideHideClickListener(this));
            if (userLanguage.equals("vi")) {
                Glide.with(this)
                        .load(R.drawable.ic_help_note_vi)
                        .into(imgNoteGuide);
            } else {
                Glide.with(this)
                        .load(R.drawable.ic_help_note_en)
                        .into(imgNoteGuide);
            }
        }

        m_TvReminderTime.setOnClickListener(new TextReminderTimeClickListener(this));
        updateReminderText();   //This line will update the reminder text under alarm button

        // A new note with no guide showing gets title focus and the keyboard at once; the title
        // binder is told through toggleKb.
        boolean toggleKb = (noteId == -1) && guideHidden;
        itemAdapter = new ItemAdapter();
        RecyclerView recycleView = findViewById(R.id.addTn_recycler_View);
        // Three columns; ThreeColumnSpanLookup sets how many columns each row spans.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new ThreeColumnSpanLookup(this));
        titleBinding = new TitleBinder(new TextTitleEditCallback(this), fontSize, toggleKb, null, fontId);
        itemAdapter.register(titleBinding);
        this.contentBinding = new TextContentBinder(new TextBodyEditCallback(this), new TextItemListener(this), fontSize, fontId);
        itemAdapter.register(contentBinding);
        contentHost = contentBinding;
        itemAdapter.register(new TagBinder(new TextSelectCallback(this), fontId));

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Image group row gets the screen width in pixels for sizing its images.
        itemAdapter.register(new ImageGroupAdapter(metrics.widthPixels, new ImageDetailCallback(this)));

        recycleView.setLayoutManager(gridLayoutManager);
        recycleView.setAdapter(itemAdapter);

        itemAdapter.setItems(noteItems);
        itemAdapter.notifyDataSetChanged();
        // Keyboard is toggled after the adapter is set, once the rows exist.
        if (toggleKb) toggleKeyboard();
    }

    /**
     * Releases the banner ad, if one was created, before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        BaseAdView ad = this.adView;
        if (ad != null) {
            ad.destroy();
        }
        super.onDestroy();
    }

    /**
     * Handles only request 111. When granted, it replays the gallery or camera launch saved in
     * pendingRequest; a refusal only logs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                Log.i("CHECKER", "Permission granted");
                if (pendingRequest == 400) {
                    openGallery();

                } else if (pendingRequest == 401) {
                    openCamera();
                }
            } else {
                Log.i("CHECKER", "Permission refused");
            }
        }
    }

    /**
     * Runs each time the screen stops, including when the app goes to the background. It returns
     * once after this screen starts another activity. If the exit was not handled by
     * onBackPressed, it skips an empty new note, silently deletes an emptied saved note (returning
     * before widget work), or saves. It then refreshes a linked widget or resets one for a removed
     * note, or links the widget id this screen was opened with.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (launchingExternal) {
            launchingExternal = false;
            return;
        }

        if (!discarded) {
            if (isEmpty()) {
                if (noteId == -1) {
                    return;
                }
                deleteNote(true);
                return;

            } else {
                saveNote();
            }
        }

        // Widget linked to this note (type 1), or a non-positive value when none is linked.
        int detectedWidgetId = dbHelper.getWidgetIdForNote(noteId, 1);
        if (detectedWidgetId > 0) {
            if (removed) {
                //Remove the relationship & reset widget
                dbHelper.deleteWidgetReference(detectedWidgetId);
                // A removed note's widget is unlinked and shown empty by passing noteId -1.
                updateWidget(detectedWidgetId, getPackageName(), this, -1, 1);
            } else {
                updateWidget(detectedWidgetId, getPackageName(), this, noteId, 1);
            }
        } else {
            if (widgetId > 0) {
                // First link between the widget this screen was opened from and the now-saved
                // note.
                dbHelper.insertWidgetReference(widgetId, noteId, 1);
                updateWidget(widgetId, getPackageName(), this, noteId, 1);
            }
        }
    }

    /**
     * Runs one menu or result action, after any interstitial from performAction. PRINT hands a
     * PrintAdapter to the print service. ARCHIVE toggles archive state and also unpins a pinned
     * note, and saveNote stores that on exit. CHANGE_COLORBG repaints the bars from colorDraft.
     * The other cases show a toast, open a dialog or the tag screen, or go back.
     */
    public final void handleAction(NoteAction action) {
        switch (action) {
            case BACK:
                onBackPressed();
                break;
            case PRINT: {
                logEvent("Funtion", "Print_Text");
                // Print service comes from the unwrapped base context; a missing service shows an
                // error toast.
                PrintManager printManager = (PrintManager) baseContext.getSystemService(Context.PRINT_SERVICE);
                String jobName = getResources().getString(R.string.app_name) + " Document";
                if (printManager != null) {
                    printManager.print(jobName, new PrintAdapter(this), null);
                    break;
                }
                StringHelper.showTextNoteToast(this, R.string.error_happen_message, getApplicationContext(), 0);
                break;
            }
            case ARCHIVE: {
                logEvent("Funtion", "Archive_Text");
                archived = !archived;
                // Archiving a pinned note also unpins it and shows a combined toast instead of the
                // plain archive message.
                if (archived && pinned) {
                    pinned = false;
                    Log.i("Archive state", "1");
                    StringHelper.showTextNoteToast(this, R.string.achieve_and_unpinned, getApplicationContext(), 1);
                    break;
                }
                if (archived) {
                    Toast.makeText(getApplicationContext(),
                            getLocalizedContext().getResources().getString(R.string.note_archived_notify), Toast.LENGTH_LONG).show();
                    Log.i("Archive state", "2");
                    break;
                }
                Toast.makeText(getApplicationContext(),
                        getLocalizedContext().getResources().getString(R.string.note_unarchive_notify), Toast.LENGTH_LONG).show();
                Log.i("Archive state", "3");
                break;
            }
            case DELETE:
                logEvent("Funtion", "Delete_Text");
                showConfirmDialog(getLocalizedContext().getResources().getString(R.string.remove_note_title),
                        getLocalizedContext().getResources().getString(R.string.remove_note_confirm_message));
                break;
            case ALARM_SAVE:
                logEvent("Funtion", "Alarm_Text");
                StringHelper.showTextNoteToast(this, R.string.reminder_created_success_alert, getApplicationContext(), 0);
                break;
            case ADDTAG:
                logEvent("Funtion", "AddTag_Text");
                openTagScreen();
                break;
            case SET_PASSWORD:
                logEvent("Funtion", "Password_Text");
                StringHelper.showTextNoteToast(this, R.string.create_password_success, getApplicationContext(), 0);
                break;
            case CHANGE_COLORBG:
                logEvent("Funtion", "ChangeColor_Checklist");
                applyStatusBarColor(colorDraft);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the PendingIntent with the same request code and intent target used when
     * scheduling, so AlarmManager.cancel removes that alarm; extras are ignored in matching.
     * showToast true also shows the deleted message and sets dataChanged. Exceptions are only
     * logged.
     */
    public final void cancelAlarm(int alarmId, Intent intent, boolean showToast) {
        try {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmId, intent, 0);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager == null) {
                Toast.makeText(this, getLocalizedContext().getResources().getString(R.string.error_happen_message), Toast.LENGTH_SHORT).show();
                return;
            }

            alarmManager.cancel(pendingIntent);

            if (showToast) {
                Toast.makeText(getApplicationContext(), getLocalizedContext().getResources().getString(R.string.reminder_deleted_alert), Toast.LENGTH_SHORT).show();
                dataChanged = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Print adapter: onLayout sets up printConfig and printDocument for the chosen media, and
     * onWrite fills, writes and releases them.
     */
    public class PrintAdapter extends PrintDocumentAdapter {
        public Context context;

        public PrintAdapter(Context context) {
            this.context = context;
        }

        /**
         * Discards any earlier layout state first. Sizes other than ISO A4, A5 and A6 show a
         * warning but are still laid out. Width and height come in mils (thousandths of an inch).
         * With no media size it only shows an error toast and makes no callback.
         */
        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
            if (printConfig != null) {
                printConfig = null;
            }
            if (newAttributes.getMediaSize() != null) {
                PrintAttributes.MediaSize pageSize = newAttributes.getMediaSize();
                switch (pageSize.getId()) {
                    case "ISO_A4":
                    case "ISO_A5":
                    case "ISO_A6":
                        Log.i("CHECK PAGER SIZE", "supported");
                        break;
                    default:
                        StringHelper.showTextNoteToast(AddTextNoteActivity.this, R.string.notify_page_size_not_supported, getApplicationContext(), 1);
                        break;
                }
                printConfig = new PdfPageLayout(pageSize.getId(), pageSize.getWidthMils(), pageSize.getHeightMils(), pageSize.isPortrait());
                printDocument = new PrintedPdfDocument(context, newAttributes);
                if (cancellationSignal.isCanceled()) {
                    callback.onLayoutCancelled();
                    return;
                }
                String contentName = getLocalizedContext().getResources().getString(R.string.pdf_template_name_1);
                PrintDocumentInfo info = new PrintDocumentInfo.Builder(contentName)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                        .build();
                // Page count is reported as unknown; true tells the framework the layout changed.
                callback.onLayoutFinished(info, true);
            } else {
                Context appContext = getApplicationContext();
                StringHelper.showTextNoteToast(AddTextNoteActivity.this, R.string.error_happen_message, appContext, 0);
            }
        }

        /**
         * Lays out every page with writePages whatever ranges were requested, then writes the PDF
         * to the destination. Cancel, failure and success all close the document and clear
         * printDocument and printConfig, so the next print starts from onLayout again.
         */
        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
            writePages(AddTextNoteActivity.this);
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
                printDocument.close();
                printDocument = null;
                printConfig = null;
                return;
            }
            try {
                printDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
            } catch (IOException e) {
                callback.onWriteFailed(e.toString());
                return;
            } finally {
                printDocument.close();
                printDocument = null;
                printConfig = null;
            }
            // Reports the requested ranges as written.
            callback.onWriteFinished(pages);
        }
    }

    /**
     * Type of the contentHost field; getEditText casts it to TextContentBinder.
     */
    public interface ContentHost {}

    /**
     * Actions dispatched through performAction to handleAction, which has one case per constant.
     */
    public enum NoteAction {
        BACK,
        PRINT,
        ARCHIVE,
        DELETE,
        ALARM_SAVE,
        ADDTAG,
        SET_PASSWORD,
        CHANGE_COLORBG
    }
}

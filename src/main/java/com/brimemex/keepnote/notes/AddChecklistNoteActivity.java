package com.brimemex.keepnote.notes;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;
import com.brimemex.keepnote.reminder.NDSpinner;
import com.brimemex.keepnote.reminder.RemindReceiver;
import com.brimemex.keepnote.tag.AddTagActivity;
import com.brimemex.keepnote.widget.WidgetService;

import app.text.StringHelper;
import app.ads.InterstitialManager;
import app.db.NoteDatabase;
import app.note.ui.AttachMenuOptionListener;
import app.note.ui.ChecklistReminderTimeClickListener;
import app.note.ui.ChecklistAdListener;
import app.note.ui.ChecklistBackClickListener;
import app.note.ui.ChecklistRedoListener;
import app.note.ui.ChecklistEditCallback;
import app.note.ui.ChecklistImageCallback;
import app.note.ui.TitleActionHandler;
import app.note.ui.ChecklistUndoListener;
import app.note.ui.ChecklistTagRowCallback;
import app.note.ui.ChecklistNoteCallback;
import app.note.ui.ChecklistAddItemCallback;
import app.note.ui.ChecklistShowKeyboardTask;
import app.note.ui.ChecklistReminderClickListener;
import app.note.ui.ChecklistSpanLookup;
import app.note.ui.GuideHideListener;
import app.note.ui.KeyboardVisibilityListener;
import app.note.ui.NoteActivityHolder;
import app.note.ui.NoteMarker;
import app.note.ui.NoteOptionsMenuListener;
import app.note.ui.PinClickListener;
import app.note.ui.TagClickListener;
import app.notes.ui.checklist.VoiceInputClickListener;
import app.ui.checklist.CheckboxItemAdapter;
import app.ui.drag.DragCallback;
import app.ui.drag.DragStarter;
import app.ui.footer.AddFooterAdapter;
import app.ui.footer.AddFooterItem;
import app.ui.imagegroup.ImageGroupAdapter;
import app.ui.imagegroup.ImageGroupItem;
import app.notes.tags.TagBinder;
import app.notes.tags.TagItem;
import app.notes.title.TitleBinder;
import app.notes.title.TitleItem;
import app.note.model.ByteChunk;
import app.note.model.ItemRecord;
import app.note.model.NoteSummary;
import app.note.model.PdfPageLayout;
import app.notes.reminder.ReminderData;
import app.notes.reminder.StringArrayAdapter;

import d.d.a.a.ItemAdapter;
import d.d.a.a.ListItem;
import com.brimemex.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Fields are public because the listener and callback objects created in onCreate
 * (PinClickListener, ChecklistUndoListener, NoteActivityHolder and others) each receive this
 * activity and work on its state, as do the static helpers below, which take the activity as an
 * argument.
 */
public class AddChecklistNoteActivity extends AppCompatActivity
    implements NoteMarker, DragStarter {

  public static final int DEFAULT_ACTION_CODE = 0;
  // UI
  @BindView(R.id.addCln_btn_back)
  public ImageButton btnBack;
  @BindView(R.id.addCln_btn_pin_note)
  public ImageButton btnPinNote;
  @BindView(R.id.addCln_btn_note_option)
  public ImageButton mBtnNoteOption;
  @BindView(R.id.addCln_btn_undo)
  public ImageButton mBtnUndo;
  @BindView(R.id.addCln_btn_redo)
  public ImageButton mBtnRedo;
  @BindView(R.id.addCln_btn_reminder)
  public ImageButton mBtnReminder;
  @BindView(R.id.addCln_tv_reminder_time)
  public TextView m_TvReminderTime;
  @BindView(R.id.addCln_recycler_view)
  public RecyclerView mRecyclerView;
  @BindView(R.id.addCln_btn_attach_option)
  public ImageButton mBtnAttachMore;
  @BindView(R.id.img_checklist_guide)
  public ImageView imgChecklistGuide;
  @BindView(R.id.lay_ads)
  public LinearLayout lay_ads;

  /**
   * ButterKnife fills this ad unit id from resources during ButterKnife.bind in onCreate, so it is
   * only valid after that call; onCreate hands it to the banner AdView.
   */
  @BindString(R.string.id_admob_bannerMediation)
  public String id_admob_bannerMediation;

  // Database
  public NoteDatabase dbHelper;

  // Note Infomation
  public long noteId = -1L;
  /**
   * checklistTitle starts as the title stored in CHECK_LIST; updateCheckboxes compares it with the
   * live text of the title row to decide whether the note row must be rewritten. attachIds is a
   * space-separated list of image row ids, such as "7 12 20", and dateModified is stamped on every
   * save.
   */
  public String checklistTitle, attachIds, dateModified;
  /**
   * Holds a JSON array of checkbox row ids in display order, for example [12,15,9].
   * saveCheckboxIds writes it to CHECKBOX_ID_SORTED, and onCreate reads it back to reorder the
   * loaded checkboxes through AppUtils.sortByIdOrder.
   */
  public String checkboxIdsSorted;
  /**
   * Image chunks in the same order as the ids in attachIds; the removal branch of onActivityResult
   * finds an image's index in attachIds and removes the chunk at that same index here.
   */
  public List<ByteChunk> attachments;

  // Recyclist items
  public ItemAdapter itemAdapter;
  /**
   * Row layout is fixed: index 0 is the TagItem, 1 the TitleItem, then one row per checkbox, then
   * the AddFooterItem, and last the ImageGroupItem. For example, with three checkboxes they sit at
   * 2, 3 and 4, the footer at 5 and the images at 6.
   */
  public List<ListItem> itemList;
  /**
   * Mirrors the checkbox rows of itemList in the same order, so checkbox i is itemList row i + 2;
   * removeCheckbox and addItem rely on that offset.
   */
  public List<ItemRecord> checkboxList;
  /**
   * Kept so voice input can reach the title EditText through titleHolder.holder.titleEdit to read
   * its focus and cursor and to write the merged text back.
   */
  public TitleBinder titleHolder;
  /**
   * titleIndex is always 1. footerIndex holds the index of the last checkbox row (1 + checkbox
   * count, which is the title row when there are none) and is moved to each newly added row by
   * addItem. imageGroupIndex is set by refreshAttachments to the last row.
   */
  public int titleIndex, footerIndex, imageGroupIndex;
  // Undo & redo
  public List<Integer> removedIds, addedPositions;
  /**
   * removedCheckboxes and removedIds are filled in step, index by index, when an undo removes a
   * row, so a redo can put the same item back at the same position; addedPositions lists the
   * itemList positions of added rows that an undo can remove, and the undo button is disabled once
   * it is empty.
   */
  public List<ItemRecord> removedCheckboxes;

  // Note status
  public boolean isPinned = false, wasPinned = false,
      wasAchieved = false, hasTag = false, isDeleted = false,
      isKeyboardOpen = false, isAchieved = false,
      isViewDetail = false, openedFromWidget = false;
  /**
   * fontSize falls back to 17 when the preference is missing or not positive. widgetId_ comes from
   * EXIST_WIDGET_ID and stays -1 unless the screen was opened from an empty widget; onStop binds
   * the note to it when it is positive.
   */
  public int fontSize, fontId, widgetId_ = -1;
  /**
   * pendingColor is stored as checklistColorBg when a new note is inserted, and "#ffffff" is the
   * value for a note that never picked a color. currentPhotoPath is set by createImageFile and
   * read when the camera result returns.
   */
  public String pendingColor = "#ffffff", selectedColor = "", currentPhotoPath = "";
  /**
   * Filled from checklistPassword in detail mode, with null turned into ""; onBackPressed discards
   * an empty new note only while this is still empty.
   */
  public String password = "";

  // others
  public boolean needsSave = false;
  /**
   * isModified decides whether detail mode reports a change to the caller and forces the
   * CHECK_LIST row update in updateCheckboxes. skipSave, once set, stops onStop from saving again
   * after an explicit save; onActivityResult clears it.
   */
  public boolean isModified = false, skipSave = false;
  /**
   * Set just before starting the image picker, camera, tag screen or HomeActivity, so that the
   * onStop caused by leaving for them returns at once and neither saves nor deletes an empty note;
   * onStop clears it again.
   */
  public boolean launchingExternal = false;
  /**
   * The context passed to attachBaseContext before locale wrapping; handleAction takes
   * PrintManager from it.
   */
  public Context baseContext;
  /**
   * Declared here, while the branches of onActivityResult use their own local Uri variables.
   */
  public Uri imageUri = null;

  // Reminder data
  public int reminderDay;
  /**
   * reminderMonth is 1-based (January is 1): validateReminderTime adds 1 to Calendar.MONTH before
   * comparing, and the save handler subtracts 1 before setting the Calendar.
   */
  public int reminderMonth;
  public int reminderYear;
  public int reminderHour;
  public int reminderMinute;
  /**
   * Repeat codes run from 1 to 5, matching spinner positions 0 to 4 in showReminderDialog; 1 is
   * the value for a new reminder.
   */
  public int reminderRepeatCode;
  /**
   * Null while the note has no reminder. The save handler treats an id of -1 as a reminder not yet
   * in the database and inserts it; any other id is updated in place.
   */
  public ReminderData reminderData = null;
  /**
   * skipRepeatEvent swallows the first repeat-spinner callback; isReminderTimeInvalid blocks
   * saving.
   */
  public boolean skipRepeatEvent = true, isReminderTimeInvalid = false;
  /**
   * Reset from reminderData each time the dialog opens and changed by the ringtone checkbox; it is
   * stored with the reminder and passed to RemindReceiver.
   */
  public boolean isRingtoneEnabled = false;

  /**
   * Set to 400 (gallery) or 401 (camera) before a storage permission request, so
   * onRequestPermissionsResult knows which action to run once access is granted.
   */
  public int pendingPermissionRequest;
  public boolean isAdFree;
  /**
   * isGuideHidden starts true, but attachBaseContext overwrites it from SHOULD_HIDE_GUIDE_NOTE
   * before onCreate runs.
   */
  public boolean isDarkMode, isGuideHidden = true;

  // Maintain adapters
  public ItemTouchHelper itemTouchHelper;
  /**
   * Wrapped in DragCallback for itemTouchHelper in onCreate, which attaches it to the recycler
   * view for row dragging.
   */
  public NoteActivityHolder mSwipeCallback;

  // Interaction with pdf
  public PdfPageLayout pdfPageSetting;
  /**
   * pdfPageSetting and pdfDocument exist only during a print job: onLayout creates both, and
   * onWrite closes the document and sets both back to null on every exit.
   */
  public PdfDocument pdfDocument;

  public AdView adView;
  /**
   * Language code used for every localized resource lookup; attachBaseContext fills it from
   * USER_LANGUAGE, or with "vi" or "en" from the device locale when nothing is stored.
   */
  public String userLanguage;

  /**
   * Rebuilds one widget instance. A negative noteId shows the empty view, whose click opens a
   * blank checklist carrying EXIST_WIDGET_ID so that the new note's onStop can bind itself to this
   * widget. Any other id colors the widget, points its collection at WidgetService, and opens the
   * note in detail mode on click.
   */
  public static void updateWidget(
      int widgetId, String packageName, Context context, long noteId, int NOTE_TYPE) {
    RemoteViews views = new RemoteViews(packageName,
        R.layout.note_home_widget);
    views.setViewVisibility(R.id.widget_empty_view, View.GONE);
    views.setViewVisibility(R.id.note_widget_container, View.VISIBLE);

    // Any negative id, including the -1 that onStop passes after a deletion, takes this path and
    // returns before the database is touched.
    if (noteId < 0) {
      views.setViewVisibility(R.id.widget_empty_view, View.VISIBLE);
      views.setViewVisibility(R.id.note_widget_container, View.GONE);
      // VIEW_DETAIL false together with a negative CHECK_LIST_ID makes onCreate start an empty new
      // note instead of loading one.
      Intent intentC = new Intent(context, AddChecklistNoteActivity.class);
      intentC.putExtra("VIEW_DETAIL", false);
      intentC.putExtra("CHECK_LIST_ID", noteId);
      intentC.putExtra("EXIST_WIDGET_ID", widgetId);
      // Using the widget id as request code keeps one PendingIntent per widget, and
      // FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same code, so switching
      // a widget between empty and bound does not keep a stale note id.
      PendingIntent pendingIntentC =
          PendingIntent.getActivity(
              context,
              widgetId,
              intentC,
              PendingIntent.FLAG_UPDATE_CURRENT);
      views.setOnClickPendingIntent(R.id.note_widget_root_layout, pendingIntentC);
      AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
      return;
    } else {
      // A separate NoteDatabase is made from the given context because this static method also
      // runs outside an activity instance.
      NoteDatabase db = new NoteDatabase(context);
      // The stored color string is turned into a widget background drawable by
      // AppUtils.getNoteWidgetBackground.
      String mColor = db.getChecklistColorBg(noteId);
      views.setInt(R.id.note_widget_root_layout,
          "setBackgroundResource", AppUtils.getNoteWidgetBackground(mColor));

      // WidgetService receives the note id and type through extras, so it can list that note's
      // content in the collection view.
      Intent intent = new Intent(context, WidgetService.class);
      intent.putExtra("WIDGET_NOTE_ID", noteId);
      intent.putExtra("WIDGET_NOTE_TYPE", NOTE_TYPE);
      // Intents that differ only in extras compare as equal, so a random data URI makes this
      // service intent distinct, and the collection is not served by an adapter created for
      // another widget or an earlier update.
      int random = new Random().nextInt();
      Uri uri = Uri.fromParts("content", String.valueOf(random), null);
      intent.setData(uri);

      Intent intentC = new Intent(context, AddChecklistNoteActivity.class);
      intentC.putExtra("VIEW_DETAIL", true);
      intentC.putExtra("CHECK_LIST_ID", noteId);
      PendingIntent pendingIntentC =
          PendingIntent.getActivity(
              context,
              widgetId,
              intentC,
              PendingIntent.FLAG_UPDATE_CURRENT);
      views.setOnClickPendingIntent(R.id.note_widget_root_layout, pendingIntentC);

      // The same detail-view PendingIntent serves as the template for clicks on rows inside the
      // collection, so tapping any listed line opens the note as well.
      views.setPendingIntentTemplate(R.id.note_widget_container, pendingIntentC);
      // Setting the remote adapter after the template means both are sent in the one
      // updateAppWidget call below.
      views.setRemoteAdapter(R.id.note_widget_container, intent);
      AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
    }
  }

  /**
   * Returns true on API levels below 23 or when write access is already granted. Otherwise it asks
   * for the permission with request code 111 and returns false; the answer arrives in
   * onRequestPermissionsResult, which replays the gallery or camera action held in
   * pendingPermissionRequest.
   */
  public static boolean checkStoragePermission(AddChecklistNoteActivity mContext) {
    boolean isCompatible = true;
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      int accessPermission =
          ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      if (accessPermission != PackageManager.PERMISSION_GRANTED) {
        String[] storagePermission = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(mContext, storagePermission, 111);
        isCompatible = false;
      }
    }
    return isCompatible;
  }

  /**
   * Draws every item of itemList into pdfDocument, starting at pdfPageSetting.pageNumber. When an
   * item does not fit below offsetY, the page is finished, the next one is started with offsetY
   * back at the top, and the item is drawn once more there. Items that are neither title, checkbox
   * nor image group go through with an empty buffer.
   */
  public static void writePdfPages(AddChecklistNoteActivity mContext) {
    // The first page takes its index from pdfPageSetting.pageNumber, which is 0 or whatever the
    // PdfPageLayout built in onLayout starts with, and offsetY is read from the same object.
    PdfDocument.Page currentPage = mContext.startPdfPage(mContext.pdfPageSetting.pageNumber,
        mContext.pdfPageSetting.pageWidth, mContext.pdfPageSetting.pageHeight);
    for (ListItem itemPrint : mContext.itemList) {
      String buffer = "";
      boolean isTitle;
      if (itemPrint instanceof TitleItem) {
        buffer = ((TitleItem) itemPrint).text;
        isTitle = true;
      } else {
        if (itemPrint instanceof ItemRecord) {
          ItemRecord item = (ItemRecord) itemPrint;
          // Done items get the localized checkbox_done marker followed by three spaces; open items
          // get the literal "[__]" box, so both show up as text in the PDF.
          if (item.done) {
            buffer = mContext.getResources().getString(R.string.checkbox_done) + "   " + item.text;
          } else {
            buffer = StringHelper.newBuilderWith("[__]  ").append(item.text).toString();
          }
        } else if (itemPrint instanceof ImageGroupItem) {
          for (ByteChunk b : ((ImageGroupItem) itemPrint).images) {
            // Each stored image is decoded with its rotation and a scale factor of 1 before being
            // resized for the page.
            Bitmap bByte = AppUtils.decodeRotatedBitmap(b, 1F);
            // The target size is the bitmap size times fontScale. Each image is placed on its
            // own, with the same finish-and-retry step as text.
            Bitmap scaled = AppUtils.scaleBitmapToFit(bByte, ((int) (bByte.getWidth() * mContext.pdfPageSetting.fontScale)),
                ((int) (bByte.getHeight() * mContext.pdfPageSetting.fontScale)));
            // Bitmaps go through drawPdfContent with an empty text and isTitle false, so only the
            // bitmap branch runs.
            boolean successfullyAdded =
                mContext.drawPdfContent(currentPage, "", scaled, false);
            // When the image does not fit below offsetY, the current page is closed and the image
            // is drawn at the top of a fresh page; an IllegalStateException from finishPage is
            // only printed, so the loop carries on.
            if (!successfullyAdded) {
              try {
                mContext.pdfDocument.finishPage(currentPage);
              } catch (IllegalStateException e) {
                e.printStackTrace();
              }
              // Page indexes rise by one, for example 0, 1, 2, so each PageInfo gets the next
              // number in order.
              int currentLoadedPageIndex = mContext.pdfPageSetting.pageNumber + 1;
              currentPage = mContext.startPdfPage(
                  currentLoadedPageIndex,
                  mContext.pdfPageSetting.pageWidth,
                  mContext.pdfPageSetting.pageHeight
              );
              mContext.pdfPageSetting.pageNumber = currentLoadedPageIndex;
              mContext.pdfPageSetting.offsetY = 0;
              mContext.drawPdfContent(currentPage, "", scaled, false);
            }
          }
          // Skips the text drawing below, which is meant for title and checkbox rows; the image
          // group has already placed every bitmap.
          continue;
        }
        isTitle = false;
      }
      // Title rows are drawn bold at titleSize, every other row at bodySize; the result tells
      // whether the block fit on the current page.
      boolean successfullyAdded =
          mContext.drawPdfContent(currentPage, buffer, null, isTitle);
      if (!successfullyAdded) {
        try {
          mContext.pdfDocument.finishPage(currentPage);
        } catch (IllegalStateException e) {
          e.printStackTrace();
        }
        // Page number, offsetY and the started page move together, and drawPdfContent reads
        // offsetY as the top of the free space.
        int currentLoadedPageIndex = mContext.pdfPageSetting.pageNumber + 1;
        // The new page is started before pageNumber and offsetY change, and all three are updated
        // together before the retry.
        currentPage = mContext.startPdfPage(currentLoadedPageIndex,
            mContext.pdfPageSetting.pageWidth, mContext.pdfPageSetting.pageHeight);
        mContext.pdfPageSetting.pageNumber = currentLoadedPageIndex;
        mContext.pdfPageSetting.offsetY = 0;
        mContext.drawPdfContent(currentPage, buffer, null, isTitle);
      }
    }
    // Closes the last open page, which is needed before pdfDocument.writeTo in onWrite; a page
    // that holds nothing is still closed and written.
    try {
      mContext.pdfDocument.finishPage(currentPage);
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  /**
   * Marks the reminder time as invalid when it lies in the past.
   */
  public static void validateReminderTime(AddChecklistNoteActivity activity, View indicator,
                                          TextView errorText) {
    // Only a reminder dated today is compared with the clock; a reminder on any other day clears
    // the error. A time equal to the current minute counts as past: at 14:05 a reminder for 14:05
    // is rejected and one for 14:06 is accepted.
    Log.i("REMIND", "validate time");
    activity.isReminderTimeInvalid = false;
    Calendar now = Calendar.getInstance();
    int day = now.get(Calendar.DAY_OF_MONTH);
    // Calendar.MONTH counts from 0, so 1 is added to match the 1-based reminderMonth.
    int month = now.get(Calendar.MONTH) + 1;
    int year = now.get(Calendar.YEAR);
    if (activity.reminderDay == day && activity.reminderMonth == month
        && activity.reminderYear == year) {
      int hour = now.get(Calendar.HOUR_OF_DAY);
      int minute = now.get(Calendar.MINUTE);
      if (activity.reminderHour < hour
          || (activity.reminderHour == hour && activity.reminderMinute <= minute)) {
        // The message comes from the localized context so it follows userLanguage, and the
        // indicator turns red until a later time is chosen.
        errorText.setText(activity.getLocalizedContext().getResources()
            .getString(R.string.reminder_error_time_over));
        indicator.setBackgroundColor(ContextCompat.getColor(activity,
            R.color.color_time_field_indicator_error));
        activity.isReminderTimeInvalid = true;
        return;
      }
    }
    activity.isReminderTimeInvalid = false;
    errorText.setText("");
    indicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.view_separate_color));
  }

  /**
   * Removes a checkbox from the list.
   *
   * @param position position of checkbox which need to be removed
   * @param byDeleteButton true for the row's delete button; false for an undo, which keeps the item for redo
   */
  public static void removeCheckbox(AddChecklistNoteActivity activity, int position, boolean byDeleteButton) {
    // A position outside itemList returns without touching the database or the undo lists.
    if (position >= activity.itemList.size() || position < 0) {
      return;
    }
    // The row is read before removal so it can be deleted from the database and, for an undo, kept
    // for redo.
    ListItem removedItem = activity.itemList.get(position);
    // Only a note that already has a row in the database deletes the checkbox row now; for a new
    // note nothing has been stored yet.
    if (activity.noteId != -1) { //If note already created
      // The cast assumes the position holds a checkbox row; positions given here come from
      // checkbox rows or from addedPositions, which addItem fills with checkbox positions.
      long id = ((ItemRecord) removedItem).id;
      SQLiteDatabase database = activity.dbHelper.getWritableDatabase();
      try {
        database.delete("CHECK_LIST_NOTE", "id=?", new String[]{String.valueOf(id)});
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        database.close();
      }
      ((ItemRecord) removedItem).unsaved = true;
      // After its row is deleted the item is flagged unsaved, so if a redo puts it back,
      // updateCheckboxes inserts it again and gives it a new id.
      activity.isModified = true;
    }
    // Integer.valueOf makes this remove the matching value, not the entry at that index.
    activity.addedPositions.remove(Integer.valueOf(position));
    // An undo keeps the item and its position for redo. A removal by the row's delete button
    // instead moves every recorded add at a higher position down by one, so those entries still
    // point at the same rows once this row is gone.
    if (!byDeleteButton) {
      // The item and its position are saved before itemList.remove below; otherwise a redo could
      // not restore it.
      activity.removedCheckboxes.add((ItemRecord) activity.itemList.get(position));
      activity.removedIds.add(position);
      activity.setRedoEnabled(true);
    } else {
      // The loop walks addedPositions with an index counter so it can set each lowered value in
      // place. For example [3, 5, 6] after deleting row 4 becomes [3, 4, 5].
      int i = 0;
      //Update change after items was removed from list
      for (Integer id : activity.addedPositions) {
        if (id > position) {
          activity.addedPositions.set(i, id - 1);
        }
        i++;
      }
    }
    // Removing the row shifts every later row up by one, which is why the stored positions above
    // had to be adjusted first.
    activity.itemList.remove(position);
    // With no added rows left to undo, the undo button is disabled.
    if (activity.addedPositions.size() == 0) {
      activity.setUndoEnabled(false);
    }
    try {
      // Checkbox i sits at itemList row i + 2 (after the tag and title rows), so position 4
      // removes checkboxList entry 2. A position that does not map to a checkbox is caught and
      // only printed.
      activity.checkboxList.remove(position - 1 - 1);
    } catch (IndexOutOfBoundsException error) {
      error.printStackTrace();
    }
    activity.itemAdapter.setItems(activity.itemList);
    // Signals a single row removed at that position so the recycler view animates only that row.
    activity.itemAdapter.notifyItemRangeRemoved(position, 1);
  }

  /**
   * Appends a checkbox after the last one. A null argument creates an empty item that takes focus;
   * when the note already has a row, the three-argument constructor is used with true as its third
   * argument.
   */
  public final void addItem(ItemRecord item) {
    if (item == null) {
      item = noteId != -1 ? new ItemRecord("", false, true) : new ItemRecord("", false);
      item.shouldFocus = true;
    }
    checkboxList.add(item);
    // The new row goes right after the other checkboxes: with two existing checkboxes,
    // checkboxList grows to 3 and the item is placed at itemList row 4, ahead of the footer, which
    // moves down. footerIndex then points at this new row.
    int position = footerIndex = checkboxList.size() + 1;
    itemList.add(position, item);
    // addedPositions records added rows for undo. A position is stored only once, even if rows
    // are added at it repeatedly.
    if (!addedPositions.contains(footerIndex)) {
      addedPositions.add(footerIndex);
    }
    // Adding a row always enables undo, and the recycler view is told of the single inserted row,
    // then scrolled so the new item comes into view.
    setUndoEnabled(true);
    itemAdapter.setItems(itemList);
    itemAdapter.notifyItemInserted(footerIndex);
    mRecyclerView.smoothScrollToPosition(footerIndex);
  }

  /**
   * With flags 0, getBroadcast returns a PendingIntent that matches any earlier one with the same
   * request code and an equal intent; extras are not part of that match, so the reminder delete
   * path can pass a bare RemindReceiver intent. With notify true a toast confirms the removal and
   * the note is marked modified; failures are only printed.
   */
  public final void cancelAlarm(int requestCode, Intent intent, boolean notify) {
    try {
      PendingIntent broadcast = PendingIntent.getBroadcast(this, requestCode, intent, 0);
      AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
      // Without an AlarmManager the method shows the generic error toast and returns before
      // cancelling anything.
      if (alarmManager == null) {
        Toast.makeText(this,
            getLocalizedContext().getResources().getString(R.string.error_happen_message),
            Toast.LENGTH_SHORT).show();
        return;
      }
      alarmManager.cancel(broadcast);
      if (notify) {
        Toast.makeText(getApplicationContext(),
            getLocalizedContext().getResources().getString(R.string.reminder_deleted_alert),
            Toast.LENGTH_SHORT).show();
        isModified = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Tints the window, status bar, navigation bar, action bar and bottom app bar with one color. A
   * null color is ignored, while a string Color.parseColor cannot read throws
   * IllegalArgumentException. In light mode, dark system icons are requested; from API 26 this
   * covers the navigation bar as well.
   */
  public final void applyBackgroundColor(String mColor) {
    if (mColor == null) {
      return;
    }
    Window mWindow = getWindow();
    int color = Color.parseColor(mColor);
    mWindow.getDecorView().setBackgroundColor(color);
    // The light-status-bar flag exists from API 23 and the light-navigation-bar flag from API 26,
    // which is why the two ranges set different flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      mWindow
          .getDecorView()
          .setSystemUiVisibility(!isDarkMode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      mWindow
          .getDecorView()
          .setSystemUiVisibility(
              !isDarkMode
                  ? (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                  | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                  : 0);
    }
    mWindow.setStatusBarColor(color);
    mWindow.setNavigationBarColor(color);
    RelativeLayout actionBar =
        findViewById(R.id.addCln_layout_actionBar);
    actionBar.setBackgroundColor(color);
    BottomAppBar bottomAppBar =
        findViewById(R.id.addCln_layout_bottom_app_bar);
    bottomAppBar.setBackgroundTint(ColorStateList.valueOf(color));
  }

  /**
   * Creates an empty file for the camera to write into, in the Keepnote folder of external
   * storage, and records its path in currentPhotoPath. createTempFile places a generated number
   * between the "JPEG_<time>_" prefix and ".jpg", so two shots within one second still get
   * different names.
   */
  public final File createImageFile() throws IOException {
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    String imageFileName = "JPEG_" + timeStamp + "_";
    String path = Environment.getExternalStorageDirectory() + "/Keepnote";
    File storageDir = new File(path);
    // mkdirs creates any missing parent folders; its result is not checked, so a failure shows up
    // as an IOException from createTempFile.
    if (!storageDir.exists()) {
      new File(path).mkdirs();
    }
    File image = File.createTempFile(
        imageFileName,  /* prefix */
        ".jpg",         /* suffix */
        storageDir      /* directory */
    );
    currentPhotoPath = image.getAbsolutePath();
    return image;
  }

  /**
   * Builds the PageInfo from the given width, height and page index, starts that page on
   * pdfDocument and returns it; each started page must be closed with finishPage before the next
   * one starts.
   */
  public final PdfDocument.Page startPdfPage(int pdfPageIndex, int widthMils, int heightMils) {
    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo
        .Builder(widthMils, heightMils, pdfPageIndex).create();
    PdfDocument.Page currentPage = pdfDocument.startPage(pageInfo);
    return currentPage;
  }

  /**
   * Shows the stored reminder as text built from its time and the localized repeat label for
   * alarmType; with no reminder, or if anything throws, the label is left empty.
   */
  public final void updateReminderText() {
    String text = "";
    try {
      if (reminderData != null) {
        // getArrayItemOrEmpty takes the repeat label at alarmType from the localized
        // reminder_repeat_list array.
        String repeatText = AppUtils.getArrayItemOrEmpty(getLocalizedContext().getResources()
            .getStringArray(R.array.reminder_repeat_list), reminderData.alarmType);
        text = AppUtils.formatReminderTime(reminderData, repeatText);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    m_TvReminderTime.setText(text);
  }

  /**
   * Removes the note, its checkboxes and extras, then detaches every tag and lowers its count,
   * never below 0. With silent true (from onStop) it stops there. Otherwise it
   * toasts, marks the note deleted and leaves the screen.
   */
  public final void deleteChecklist(boolean silent) {
    // A note without an id (-1) has nothing stored, so only the toast, the flags and leaving the
    // screen remain.
    if (noteId >= 0) {
      // The checkbox rows and the stored order are removed even when the note row deletion fails;
      // only the tag cleanup below is skipped in that case.
      boolean isSuccess = dbHelper.deleteChecklist(noteId);
      int numCheckboxRemoved = dbHelper.deleteChecklistNotes(noteId);
      dbHelper.deleteCheckboxIdsSorted(noteId);
      Log.i("Num checkbox removed", "" + numCheckboxRemoved);
      // On failure the method returns before the silent check, so even the interactive path stays
      // on screen and shows the error toast.
      if (!isSuccess) {
        Toast.makeText(this,
            getLocalizedContext().getResources().getString(R.string.error_happen_message),
            Toast.LENGTH_SHORT).show();
        return;
      }

      // Each returned NoteSummary carries the tag id in noteId and the tag's current note count in
      // priority, as the calls below use them.
      List<NoteSummary> lastTagList = dbHelper.getTagsForChecklist(noteId);
      if (lastTagList.size() > 0) {
        for (NoteSummary tag : lastTagList) {
          int original = tag.priority;
          Log.i("Origin count", "" + original);
          // The link between tag and checklist is removed before the count is lowered.
          dbHelper.deleteChecklistTagReference(tag.noteId, noteId);
          // The count drops by one but never below zero: 3 becomes 2 and 0 stays 0.
          if (original > 0) {
            original -= 1;
          } else {
            original = 0;
          }
          Log.i("Changed count", "" + original);
          dbHelper.updateUserTagCount(tag.noteId, original);
        }
      }
    }

    // onStop passes true when it removes an emptied note, where showing a toast and leaving the
    // screen make no sense.
    if (silent) {
      return;
    }
    StringHelper.showChecklistToast(this,
        R.string.remove_checklist_success,
        getApplicationContext(),
        0);
    isDeleted = true;
    isModified = true;
    // With isDeleted set, onBackPressed skips the empty-note prompt and the save, then returns
    // RESULT_CANCELED for a new note or NOTE_ACTION 3 in detail mode.
    onBackPressed();
  }

  /**
   * Draws one text block or one bitmap at pdfPageSetting.offsetY and advances offsetY by its
   * height plus lineHeight. When the block would end below contentHeight, it returns false, draws nothing
   * and leaves offsetY unchanged; the caller then moves to a new page.
   */
  public final boolean drawPdfContent(PdfDocument.Page currentPage,
                                      String bufferText,
                                      Bitmap bufferBitmap,
                                      boolean isTitle) {
    Canvas canvas = currentPage.getCanvas();
    // offsetY counts down from the top margin: 0 is the first line under the margin.
    int currentYLocation = pdfPageSetting.offsetY;
    int startDrawingX = pdfPageSetting.margin;
    boolean contentDrawn = false;
    if (bufferBitmap != null) {
      // Bitmaps are drawn at three quarters of their pixel size: an 800 x 600 bitmap takes a 600 x
      // 450 block.
      int height = (int) (bufferBitmap.getHeight() * 0.75F);
      int width = (int) (bufferBitmap.getWidth() * 0.75F);
      int endY = currentYLocation + height;
      // Fit test against contentHeight: with offsetY 500, a 450-high block ends at 950, which
      // fails for a contentHeight of 900, and offsetY stays 500.
      if (endY <= pdfPageSetting.contentHeight) {
        // The margin is added to both x and y, so offsetY counts from the top margin.
        Rect rect = new Rect(
            startDrawingX,
            startDrawingX + currentYLocation,
            startDrawingX + width,
            startDrawingX + currentYLocation + height);
        // A null source rect draws the whole bitmap stretched into the target rect, and a null
        // paint uses default drawing.
        canvas.drawBitmap(bufferBitmap, null, rect, null);
        currentYLocation = endY;
        contentDrawn = true;
        pdfPageSetting.offsetY = currentYLocation + pdfPageSetting.lineHeight;
      } else {
        contentDrawn = false;
      }
    } else {
      TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
      textPaint.setColor(Color.BLACK);

      if (isTitle) {
        textPaint.setTextSize(pdfPageSetting.titleSize);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
      } else {
        textPaint.setTextSize(pdfPageSetting.bodySize);
      }
      StaticLayout checklistTextLayout;
      // Below API 23 the deprecated constructor is used; both paths wrap the text at contentWidth
      // with normal alignment and no extra line spacing.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        // Wrap the text into lines of the printable width
        checklistTextLayout = new StaticLayout(
            bufferText, textPaint, pdfPageSetting.contentWidth,
            Layout.Alignment.ALIGN_NORMAL,
            1.0F, 0.0F, false);
      } else {
        // StaticLayout.Builder exists from API 23; obtain takes the whole string, from index 0 to
        // its length.
        checklistTextLayout = StaticLayout.Builder
            .obtain(bufferText, 0, bufferText.length(), textPaint, pdfPageSetting.contentWidth
            )
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(0.0F, 1.0F)
            .build();
      }
      // The height of the wrapped text decides whether it fits, so a long checkbox that wraps to
      // several lines needs space for all of them.
      int height = checklistTextLayout.getHeight();
      int endY = currentYLocation + height;
      // Text draws only when its full height fits; otherwise it returns false with offsetY
      // unchanged, as for bitmaps.
      if (endY <= pdfPageSetting.contentHeight) {
        canvas.save();
        // StaticLayout draws from its own origin, so the canvas is moved to the margin plus
        // offsetY first and restored after drawing, which keeps later blocks unaffected.
        canvas.translate(startDrawingX, startDrawingX + currentYLocation);
        currentYLocation = endY;
        checklistTextLayout.draw(canvas);
        contentDrawn = true;
        canvas.restore();
        pdfPageSetting.offsetY = currentYLocation + pdfPageSetting.lineHeight;
      } else {
        contentDrawn = false;
      }
    }
    return contentDrawn;
  }

  /**
   * The button's clickable state is the enabled state; the early returns skip reloading the icon
   * when nothing changes.
   */
  public final void setRedoEnabled(boolean isEnable) {
    if (isEnable) {
      if (mBtnRedo.isClickable()) {
        return;
      }
      mBtnRedo.setClickable(true);
      mBtnRedo.setImageResource(R.drawable.ic_redo_black_24dp);
    } else {
      if (!mBtnRedo.isClickable()) {
        return;
      }
      mBtnRedo.setClickable(false);
      mBtnRedo.setImageResource(R.drawable.ic_redo_disable_24dp);
    }
  }

  /**
   * Same pattern as setRedoEnabled: clickable state and icon change together, and a call that
   * matches the current state does nothing.
   */
  public final void setUndoEnabled(boolean isEnable) {
    if (isEnable) {
      if (mBtnUndo.isClickable()) {
        return;
      }
      mBtnUndo.setClickable(true);
      mBtnUndo.setImageResource(R.drawable.ic_undo_black_24dp);
    } else {
      if (!mBtnUndo.isClickable()) {
        return;
      }
      mBtnUndo.setClickable(false);
      mBtnUndo.setImageResource(R.drawable.ic_undo_disabled_24dp);
    }
  }

  /**
   * Builds a new locale-wrapped context on every call from userLanguage, so strings follow the
   * language chosen in the app, not the device default.
   */
  public Context getLocalizedContext() {
    return AppUtils.wrapWithLocale(this, userLanguage);
  }

  public void hideAds() {
    lay_ads.setVisibility(View.GONE);
  }

  /**
   * A new note is saved first so it has an id for updateChecklistImageArrayId when images return,
   * and skipSave then keeps onStop from saving again; onActivityResult clears it. The result
   * arrives under request code 400, with EXTRA_ALLOW_MULTIPLE letting the picker return several
   * images as clip data.
   */
  public final void pickImages() {
    if (noteId == -1) {
      saveNoteIfNeeded();
      skipSave = true;
    }
    Intent intent = new Intent();
    intent.setType("image/*");
    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    intent.setAction(Intent.ACTION_GET_CONTENT);
    launchingExternal = true;
    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 400);
  }

  /**
   * Saves a new note first for the same reason as pickImages, then starts the camera only when an
   * app can handle ACTION_IMAGE_CAPTURE and the target file was created; otherwise nothing is
   * launched. The result arrives under request code 401.
   */
  public final void captureImage() {
    if (noteId == -1) {
      saveNoteIfNeeded();
      skipSave = true;
    }
    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (takePicture.resolveActivity(getPackageManager()) != null) {
      File photoFile = null;
      try {
        photoFile = createImageFile();
      } catch (IOException ex) {
        // Error occurred while creating the File
        ex.printStackTrace();
      }
      // The file is shared through FileProvider with the given authority, which must match a
      // provider declared in the manifest or getUriForFile throws IllegalArgumentException.
      if (photoFile != null) {
        // Continue only if the File was successfully created
        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
            "com.brimemex.keepnote",
            photoFile));
        launchingExternal = true;
        startActivityForResult(takePicture, 401);
      }
    }
  }

  /**
   * The image group is always the last row, so it is found at itemList.size() - 1. It is given the
   * attachments list itself, so later changes to that list show up on the next bind.
   */
  public final void refreshAttachments() {
    int position = imageGroupIndex = itemList.size() - 1;
    ((ImageGroupItem) itemList.get(position)).images = attachments;
    itemAdapter.notifyItemChanged(imageGroupIndex);
  }

  /**
   * Stores the current checkbox order as a JSON array of ids. An update of the existing
   * CHECKBOX_ID_SORTED row is tried first; when no row changed, or the update threw, a new row is
   * inserted.
   */
  public final void saveCheckboxIds() {
    // Checkboxes not yet saved may still carry their default id, which is written along with the
    // rest.
    List<Long> ids = new ArrayList<>();
    for (ItemRecord item : checkboxList) {
      ids.add(item.id);
    }
    Gson gson = new Gson();
    StringWriter writer = new StringWriter();
    try {
      // Serializing with the list's runtime class writes plain numbers, for example [12,15,9]; an
      // IOException from the writer is rethrown as Gson's unchecked JsonIOException.
      gson.toJson(ids, ids.getClass(), gson.newJsonWriter(writer));
    } catch (IOException e) {
      throw new JsonIOException(e);
    }
    // The JSON is cached in checkboxIdsSorted as well as written, and the insert fallback below
    // reads that cached copy.
    String sortedIds = checkboxIdsSorted = writer.toString();
    SQLiteDatabase database = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    int updated;
    try {
      values.put("checkboxIdsSorted", sortedIds);
      updated = database.update("CHECKBOX_ID_SORTED", values, "checklistId=?",
          new String[]{String.valueOf(noteId)});
    } catch (Exception e) {
      e.printStackTrace();
      updated = -1;
    } finally {
      database.close();
    }
    // update returns the number of rows changed, so 0 means this note has no order row yet; the -1
    // set after an exception also leads to the insert.
    if (updated <= 0) {
      SQLiteDatabase insertDatabase = dbHelper.getWritableDatabase();
      ContentValues insertValues = new ContentValues();
      try {
        insertValues.put("checklistId", Long.valueOf(noteId));
        insertValues.put("checkboxIdsSorted", checkboxIdsSorted);
        insertDatabase.insertOrThrow("CHECKBOX_ID_SORTED", null, insertValues);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        insertDatabase.close();
      }
    }
  }

  /**
   * Saves a new note first so AddTagActivity receives a real NOTE_ID; 2 is the note-type value
   * this screen passes to tags, reminders and widgets alike. The result returns under request code
   * 323.
   */
  public final void openTagPicker() {
    if (noteId == -1) {
      saveNoteIfNeeded();
      skipSave = true;
    }
    Intent intent = new Intent(this, AddTagActivity.class);
    intent.putExtra("NOTE_TYPE", 2);
    intent.putExtra("NOTE_ID", noteId);
    launchingExternal = true;
    startActivityForResult(intent, 323);
  }

  /**
   * Sends one analytics event whose bundle holds the given value under "content_type".
   */
  public void logAnalyticsEvent(String eventName, String contentType) {
    Bundle bundle = StringHelper.createStringBundle("content_type", contentType);
    FirebaseAnalytics.getInstance(this).logEvent(eventName, bundle);
  }

  /**
   * Turns a picked URI or a camera file path into a stored attachment. With a path, the file is
   * decoded directly. Without one, the path is resolved from the URI's authority; the image is
   * then scaled, PNG-encoded, saved with its EXIF orientation, and appended to attachIds and
   * attachments.
   */
  public final void loadImage(Uri uri, String path) {
    Bitmap bitmap = null;
    if (path == null) {
      // Images from the Google Photos provider are decoded straight from the content stream, and a
      // file path is looked up only after the stream closes, as a fallback for the decode further
      // below.
      if ("com.google.android.apps.photos.contentprovider".equals(uri.getAuthority())) {
        InputStream stream = null;
        try {
          stream = getContentResolver().openInputStream(uri);
          bitmap = BitmapFactory.decodeStream(stream);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } finally {
          if (stream != null) {
            try {
              stream.close();
              path = AppUtils.getPathFromContentUri(this, uri);
            } catch (IOException ignored) {
            }
          }
        }
      } else {
        // The labelled block lets each resolution branch jump straight to the decode below once it
        // has a path.
        resolve:
        {
          if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // Document ids here have the form "volume:relative/path"; "primary:Pictures/a.jpg"
            // becomes the external storage root plus "/Pictures/a.jpg".
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            if ("primary".equalsIgnoreCase(parts[0])) {
              path = Environment.getExternalStorageDirectory() + "/" + parts[1];
              break resolve;
            }
            // For other volumes, the second external media dir, cut before its "Android" segment,
            // gives that volume's root, and the part after the colon is appended. With one media
            // dir the code falls through to the generic lookup after the block's if chain.
            File[] mediaDirs = getExternalMediaDirs();
            if (mediaDirs.length > 1) {
              String absolutePath = mediaDirs[1].getAbsolutePath();
              path = absolutePath.substring(0, absolutePath.indexOf("Android")) + parts[1];
              break resolve;
            }
          } else if (uri.getPath() != null && uri.getPath().contains("external/images/media")) {
            // MediaStore URIs are resolved by reading the _data column of that row; an empty
            // result gives an empty path, which makes the decode fail.
            String[] projection = {"_data"};
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor.moveToFirst()) {
              path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            } else {
              path = "";
            }
            cursor.close();
            break resolve;
          } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
            // Downloads are first looked up by display name in the public Download folder.
            String fileName = AppUtils.getDisplayName(this, uri);
            if (fileName != null) {
              path = Environment.getExternalStorageDirectory().toString() + "/Download/" + fileName;
              break resolve;
            }
            // Some download providers return "raw:" followed by a real file path; the prefix is
            // dropped and that path is used when the file exists.
            path = DocumentsContract.getDocumentId(uri);
            if (path.startsWith("raw:")) {
              path = path.replaceFirst("raw:", "");
              if (new File(path).exists()) {
                break resolve;
              }
            }
            // Otherwise the document id is tried as a numeric download id against each of the
            // three content URI prefixes in turn; Long.valueOf throws for a non-numeric id, and
            // that case is caught and the next prefix tried.
            String[] contentUriPrefixes = {"content://downloads/public_downloads",
                "content://downloads/my_downloads", "content://downloads/all_downloads"};
            for (int i = 0; i < 3; i++) {
              String prefix = contentUriPrefixes[i];
              try {
                String found = AppUtils.queryDataPath(this,
                    ContentUris.withAppendedId(Uri.parse(prefix), Long.valueOf(path)), null, null);
                if (found != null) {
                  path = found;
                  break resolve;
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            // As a last resort the content is copied into a unique file in the documents cache dir
            // and decoded from there; if no file can be made, path becomes null and the decode
            // fails.
            File file = AppUtils.createUniqueFile(AppUtils.getFileNameFromUri(this, uri), AppUtils.getDocumentsCacheDir(this));
            if (file != null) {
              path = file.getAbsolutePath();
              AppUtils.copyUriToFile(this, uri, path);
              break resolve;
            }
            path = null;
            break resolve;
          }
          // Other providers keep the media id after the colon of the document id
          String mediaId = DocumentsContract.getDocumentId(uri).split(":")[1];
          // A media id that contains "DCIM" is treated as a path relative to the external storage
          // root; any other id is looked up by _id among external images.
          if (mediaId.contains("DCIM")) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mediaId;
          } else {
            String[] projection = {"_data"};
            Cursor cursor = getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id=?",
                    new String[]{mediaId}, null);
            int columnIndex = cursor.getColumnIndex(projection[0]);
            if (cursor.moveToFirst()) {
              path = cursor.getString(columnIndex);
            } else {
              path = "";
            }
            cursor.close();
          }
        }
        // Decodes from the resolved path; decodeFile returns null for a null, empty or unreadable
        // path instead of throwing.
        bitmap = BitmapFactory.decodeFile(path, null);
      }
    }
    // The camera case reaches this with its path, and the Google Photos case retries here with the
    // path looked up after reading the stream.
    if (bitmap == null) {
      bitmap = BitmapFactory.decodeFile(path, null);
    }
    // When no bitmap could be produced, the user sees error_pick_images and nothing is stored.
    if (bitmap == null) {
      StringHelper.showChecklistToast(this, R.string.error_pick_images, getApplicationContext(), 0);
      return;
    }
    // The bitmap is fitted within 1280 x 720 and stored as PNG; PNG is lossless, so the quality
    // argument 100 has no effect.
    Bitmap scaled = AppUtils.scaleBitmapToFit(bitmap, 1280, 720);
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    scaled.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
    byte[] bytes = outputStream.toByteArray();
    // Orientation is read from the file's EXIF data so the image can later be shown upright; it is
    // stored with the bytes.
    int orientation = AppUtils.getExifOrientation(path);
    // The database id returned here becomes the attachment id kept in attachIds.
    long imageId = dbHelper.insertImageAttachment(bytes, orientation);
    // -1 from insertImageAttachment leaves attachIds and attachments unchanged.
    if (imageId != -1L) {
      // Ids are joined with single spaces: "" becomes "7", and "7" becomes "7 12".
      if (attachIds.equals("")) {
        attachIds = "" + imageId;
      } else {
        attachIds = attachIds + " " + imageId;
      }
      attachments.add(new ByteChunk(imageId, bytes, orientation));
    }
  }

  public final void saveNoteIfNeeded() {
    // A deleted note is never saved again, which covers the onBackPressed and onStop calls that
    // follow deleteChecklist.
    if (isDeleted) {
      return;
    }
    dateModified = AppUtils.getCurrentDateTime();
    // The title is taken from the title row's current text, not from checklistTitle.
    String title = ((TitleItem) itemList.get(titleIndex)).text;
    // Detail mode always updates the existing note, even if the id were still -1.
    if (isViewDetail) {
      updateCheckboxes(title);
      return;
    }
    // A new note inserts its CHECK_LIST row and then one row per checkbox; once noteId is set,
    // later calls take the update branch below.
    if (noteId == -1) {
      SQLiteDatabase database = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      long checklistId;
      try {
        values.put("checklistName", title);
        values.put("checklistDateModified", dateModified);
        values.put("checklistPinState", isPinned ? 1 : 0);
        values.put("checklistHasTag", hasTag ? 1 : 0);
        values.put("checklistImageArrayId", "");
        values.put("checklistIsAchieved", isAchieved ? 1 : 0);
        values.put("checklistColorBg", pendingColor);
        // insertOrThrow throws instead of returning -1, so any failure lands in the catch, noteId
        // stays -1, and the next save tries the insert again.
        checklistId = database.insertOrThrow("CHECK_LIST", null, values);
      } catch (Exception e) {
        e.printStackTrace();
        checklistId = -1L;
      } finally {
        database.close();
      }
      // noteId is set before the checkbox inserts because each checkbox row references it.
      noteId = checklistId;
      if (checklistId != -1) {
        int i = 0;
        // Each checkbox gets its new row id, needed later for updates, deletes and
        // saveCheckboxIds; a failed insert (negative id) leaves the old id in place.
        for (ItemRecord item : checkboxList) {
          long id = dbHelper.insertChecklistNote(noteId, item.text, item.done);
          if (id >= 0) {
            checkboxList.get(i).id = id;
          }
          i++;
        }
        // The order row is written only after every checkbox has a real id, and the flag is
        // cleared so the order is written once.
        if (needsSave) {
          saveCheckboxIds();
          needsSave = false;
        }
      }
    } else if (noteId >= 0) {
      updateCheckboxes(title);
    }
  }

  /**
   * Saves changes to an existing note. Checkboxes flagged unsaved are inserted and get an id;
   * checkboxes flagged modified have their text and status updated by id. The CHECK_LIST row is
   * rewritten when the title, pin or archive state differs from its loaded value or anything was
   * modified.
   */
  public final void updateCheckboxes(String title) {
    int i = 0;
    // i tracks the index into checkboxList so the new id and cleared flag are written to the same
    // item being iterated.
    for (ItemRecord item : checkboxList) {
      // unsaved is checked first, so a row that is both new and modified is inserted with its
      // current text and status and not updated.
      if (item.unsaved) {
        long id = dbHelper.insertChecklistNote(noteId, item.text, item.done);
        if (id >= 0) {
          checkboxList.get(i).id = id;
          checkboxList.get(i).unsaved = false;
        }
        isModified = true;
      } else if (item.modified) {
        // A fresh writable database is opened and closed for each modified row.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
          values.put("checklistNoteContent", item.text);
          values.put("checklistNoteStatus", item.done ? 1 : 0);
          database.update("CHECK_LIST_NOTE", values, "id=?", new String[]{String.valueOf(item.id)});
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          database.close();
        }
        isModified = true;
      }
      i++;
    }

    // Comparing with the loaded title and the was* snapshots from onCreate skips the note row
    // write when nothing changed; isModified also covers tag, image, reminder and checkbox
    // changes.
    if (!checklistTitle.equals(title)
        || wasPinned != isPinned
        || isModified
        || wasAchieved != isAchieved) {
      SQLiteDatabase database = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      try {
        values.put("checklistName", title);
        values.put("checklistDateModified", dateModified);
        values.put("checklistPinState", isPinned ? 1 : 0);
        values.put("checklistIsAchieved", isAchieved ? 1 : 0);
        database.update("CHECK_LIST", values, "id=?", new String[]{String.valueOf(noteId)});
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        database.close();
      }
      isModified = true;
    }
    if (needsSave) {
      saveCheckboxIds();
      needsSave = false;
    }
  }

  /**
   * Opens the reminder dialog. Its time, date and repeat spinners show the current values in their
   * adapters' hint text and write choices into the reminder fields; Save stores the reminder and
   * schedules the alarm, Delete removes both, and Cancel only closes the dialog.
   */
  public final void showReminderDialog() {
    skipRepeatEvent = true;
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    View view = getLayoutInflater().inflate(R.layout.dialog_set_notification, null);
    builder.setView(view);
    AlertDialog dialog = builder.create();
    // A transparent window background lets the dialog layout draw its own shape.
    if (dialog.getWindow() != null) {
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
    ((TextView) view.findViewById(R.id.dialog_reminder_save)).setOnClickListener(v -> {
      // Save does nothing while validateReminderTime has marked the chosen time as past, so the
      // dialog stays open until a later time is chosen.
      if (isReminderTimeInvalid) {
        return;
      }
      if (reminderData == null) {
        reminderData = new ReminderData();
      }
      reminderData.hour = reminderHour;
      reminderData.minute = reminderMinute;
      reminderData.day = reminderDay;
      reminderData.month = reminderMonth;
      reminderData.year = reminderYear;
      reminderData.alarmType = reminderRepeatCode;
      reminderData.ringtoneEnabled = isRingtoneEnabled;
      // The reminder row refers to the note by id, so a new note is saved first to get one.
      if (noteId == -1L) {
        saveNoteIfNeeded();
      }
      // An id of -1 means the reminder is not in the database yet: it is inserted, and a failed
      // insert shows an error and closes the dialog without scheduling anything.
      long reminderId = reminderData.id;
      if (reminderId == -1L) {
        reminderId = dbHelper.insertReminder(reminderHour, reminderMinute, reminderDay, reminderMonth,
            reminderYear, 2, noteId, reminderRepeatCode, isRingtoneEnabled);
        if (reminderId < 0L) {
          StringHelper.showChecklistToast(this, R.string.error_happen_message, getApplicationContext(), 0);
          dialog.dismiss();
          return;
        }
        reminderData.id = reminderId;
      } else {
        dbHelper.updateReminder(reminderId, reminderHour, reminderMinute, reminderDay, reminderMonth,
            reminderYear, 2, noteId, reminderRepeatCode, isRingtoneEnabled);
      }
      // The reminder row id doubles as the alarm request code, so editing or deleting the reminder
      // later reaches the same alarm.
      int requestCode = (int) reminderId;
      Intent intent = new Intent(this, RemindReceiver.class);
      intent.putExtra("REMINDER_ID", requestCode);
      intent.putExtra("REMINDER_REPEAT_CODE", reminderRepeatCode);
      intent.putExtra("REMINDER_NOTE_ID", noteId);
      intent.putExtra("REMINDER_NOTE_TYPE", 2);
      intent.putExtra("REMINDER_RINGTONE_FLAG", isRingtoneEnabled);
      // FLAG_UPDATE_CURRENT refreshes the extras of any earlier PendingIntent with this code, so
      // the receiver sees the new repeat code and ringtone flag.
      PendingIntent broadcast = PendingIntent.getBroadcast(this, requestCode, intent,
          PendingIntent.FLAG_UPDATE_CURRENT);
      // Any earlier alarm for this reminder is cancelled first, quietly, before the new time is
      // set.
      cancelAlarm(requestCode, intent, false);
      // The Calendar starts at now and gets each field replaced; the month is shifted to 0-based,
      // so reminderMonth 3 sets Calendar.MONTH 2.
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.YEAR, reminderYear);
      calendar.set(Calendar.MONTH, reminderMonth - 1);
      calendar.set(Calendar.DAY_OF_MONTH, reminderDay);
      calendar.set(Calendar.HOUR_OF_DAY, reminderHour);
      calendar.set(Calendar.MINUTE, reminderMinute);
      calendar.set(Calendar.SECOND, 0);
      long timeInMillis = calendar.getTimeInMillis();
      AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
      if (alarmManager == null) {
        Toast.makeText(this,
            getLocalizedContext().getResources().getString(R.string.error_happen_message),
            Toast.LENGTH_SHORT).show();
      } else {
        // setExact with RTC_WAKEUP fires at that wall-clock time even when the device is asleep.
        // performAction then shows the confirmation, after an interstitial ad for non-premium
        // users.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, broadcast);
        performAction(NoteAction.ALARM_SAVE);
        isModified = true;
      }
      skipRepeatEvent = true;
      dialog.dismiss();
      updateReminderText();
    });
    ((TextView) view.findViewById(R.id.dialog_reminder_cancel)).setOnClickListener(v -> {
      // Cancel leaves the stored reminder unchanged, although the working fields may still hold
      // the values picked in the dialog.
      skipRepeatEvent = true;
      dialog.dismiss();
    });
    TextView btnDelete = (TextView) view.findViewById(R.id.dialog_reminder_delete);
    // Delete is visible only when reminderData exists, so its id is available; if the database
    // delete fails, the alarm is left in place and only an error is shown.
    btnDelete.setOnClickListener(v -> {
      if (!dbHelper.deleteReminder(reminderData.id)) {
        StringHelper.showChecklistToast(this, R.string.error_happen_message, getApplicationContext(), 0);
        dialog.dismiss();
        return;
      }
      cancelAlarm((int) reminderData.id, new Intent(this, RemindReceiver.class), true);
      reminderData = null;
      skipRepeatEvent = true;
      dialog.dismiss();
      m_TvReminderTime.setText("");
    });
    if (reminderData != null) {
      btnDelete.setVisibility(View.VISIBLE);
    } else {
      btnDelete.setVisibility(View.GONE);
    }
    ((TextView) view.findViewById(R.id.dialog_reminder_ringtone_title))
        .setText(getLocalizedContext().getResources().getString(R.string.ringtone_title));
    CheckBox ringtoneBox = (CheckBox) view.findViewById(R.id.dialog_reminder_ena_ringtone);
    // The ringtone checkbox starts from the stored reminder, or unchecked for a new one.
    isRingtoneEnabled = reminderData != null && reminderData.ringtoneEnabled;
    ringtoneBox.setChecked(isRingtoneEnabled);
    ringtoneBox.setOnCheckedChangeListener((button, isChecked) -> isRingtoneEnabled = isChecked);

    NDSpinner timeSpinner = (NDSpinner) view.findViewById(R.id.dialog_reminder_select_time);
    StringArrayAdapter timeAdapter = new StringArrayAdapter(this, android.R.layout.simple_spinner_item,
        getLocalizedContext().getResources().getStringArray(R.array.reminder_time_list));
    timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    timeSpinner.setAdapter(timeAdapter);
    if (reminderData == null) {
      // New reminders default to half past the next hour. Hour 23 wraps to 0 while the date fields
      // below move on to tomorrow.
      int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
      // For example, at 14:10 a new reminder defaults to 15:30 today, and at 23:40 it defaults to
      // 00:30 tomorrow.
      if (hour == 23) {
        reminderHour = 0;
      } else {
        reminderHour = hour + 1;
      }
      reminderMinute = 30;
      // The time is shown as hint text on the spinner instead of as a selected item; padTwoDigits
      // gives two-digit hours, such as 09.
      timeAdapter.hintText = AppUtils.padTwoDigits(reminderHour) + " : 30";
      timeAdapter.notifyDataSetChanged();
    } else {
      reminderHour = reminderData.hour;
      reminderMinute = reminderData.minute;
      StringBuilder timeText = new StringBuilder();
      StringHelper.appendCodeAndText(reminderHour, timeText, " : ");
      timeAdapter.hintText = timeText.append(AppUtils.padTwoDigits(reminderMinute)).toString();
      timeAdapter.notifyDataSetChanged();
    }
    // The time listener is built with the dialog view and the adapter, so it can update the hint
    // and the error field of the same dialog.
    timeSpinner.setOnItemSelectedListener(new ChecklistReminderTimeListener(this, view, timeAdapter));

    NDSpinner dateSpinner = (NDSpinner) view.findViewById(R.id.dialog_reminder_select_date);
    StringArrayAdapter dateAdapter = new StringArrayAdapter(this, android.R.layout.simple_spinner_item,
        getLocalizedContext().getResources().getStringArray(R.array.reminder_day_list));
    dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    dateSpinner.setAdapter(dateAdapter);
    if (reminderData == null) {
      Calendar now = Calendar.getInstance();
      // reminderHour is 0 here only when the default above wrapped from hour 23, so the date moves
      // to the next day; Calendar rolls the month and year when needed.
      if (reminderHour == 0) now.add(Calendar.DAY_OF_MONTH, 1);
      reminderDay = now.get(Calendar.DAY_OF_MONTH);
      reminderMonth = now.get(Calendar.MONTH) + 1;
      reminderYear = now.get(Calendar.YEAR);
    } else {
      reminderDay = reminderData.day;
      reminderMonth = reminderData.month;
      reminderYear = reminderData.year;
    }
    // The date hint is day/month/year with no zero padding.
    dateAdapter.hintText = reminderDay + "/" + reminderMonth + "/" + reminderYear;
    dateAdapter.notifyDataSetChanged();
    dateSpinner.setOnItemSelectedListener(new ChecklistReminderDateListener(this, view, dateAdapter));

    NDSpinner repeatSpinner = (NDSpinner) view.findViewById(R.id.dialog_reminder_set_repeat);
    String[] repeatOptions = getLocalizedContext().getResources().getStringArray(R.array.reminder_repeat_list);
    StringArrayAdapter repeatAdapter = new StringArrayAdapter(this, android.R.layout.simple_spinner_item,
        repeatOptions);
    repeatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    repeatSpinner.setAdapter(repeatAdapter);
    // Stored repeat codes 2 to 5 map to options 1 to 4; code 1 and any other value show option 0.
    if (reminderData != null) {
      int repeatCode = reminderData.alarmType;
      reminderRepeatCode = repeatCode;
      switch (repeatCode) {
        case 2:
          repeatAdapter.hintText = repeatOptions[1];
          break;
        case 3:
          repeatAdapter.hintText = repeatOptions[2];
          break;
        case 4:
          repeatAdapter.hintText = repeatOptions[3];
          break;
        case 5:
          repeatAdapter.hintText = repeatOptions[4];
          break;
        default:
          repeatAdapter.hintText = repeatOptions[0];
          break;
      }
      repeatAdapter.notifyDataSetChanged();
    } else {
      reminderRepeatCode = 1;
      repeatAdapter.hintText = repeatOptions[0];
      repeatAdapter.notifyDataSetChanged();
    }
    repeatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        // Spinner position p sets repeat code p + 1, so position 0 is code 1 and position 4 is
        // code 5, matching the mapping used when the dialog opens.
        switch (position) {
          case 0:
            // The spinner reports the initial selection once when shown
            if (skipRepeatEvent) {
              skipRepeatEvent = false;
              return;
            }
            reminderRepeatCode = 1;
            repeatAdapter.hintText = repeatOptions[0];
            repeatAdapter.notifyDataSetChanged();
            break;
          case 1:
            reminderRepeatCode = 2;
            repeatAdapter.hintText = repeatOptions[1];
            repeatAdapter.notifyDataSetChanged();
            break;
          case 2:
            reminderRepeatCode = 3;
            repeatAdapter.hintText = repeatOptions[2];
            repeatAdapter.notifyDataSetChanged();
            break;
          case 3:
            reminderRepeatCode = 4;
            repeatAdapter.hintText = repeatOptions[3];
            repeatAdapter.notifyDataSetChanged();
            break;
          case 4:
            reminderRepeatCode = 5;
            repeatAdapter.hintText = repeatOptions[4];
            repeatAdapter.notifyDataSetChanged();
            break;
          default:
            break;
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    dialog.show();
  }

  /**
   * Requests confirmation from the user for a note deletion operation.
   */
  public final void confirmDelete(String title,
                                  String message) {
    // Only the positive button deletes, and it calls deleteChecklist(false), which also leaves the
    // screen; the negative button just closes the dialog.
    AlertDialog.Builder builder =
        new AlertDialog.Builder(this, R.style.CustomAlertDialog);
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setPositiveButton(
        getLocalizedContext().getResources().getString(R.string.reminder_delete),
        (dialog, which) -> {
          dialog.dismiss();
          deleteChecklist(false);
        });

    // set negative button: Cancel
    builder.setNegativeButton(
        getLocalizedContext().getResources().getString(R.string.reminder_cancel),
        (dialog, which) -> dialog.dismiss()
    );

    builder.show();
  }

  /**
   * Premium users get the action at once; others see an interstitial first, and the action runs
   * from its callback.
   */
  public final void performAction(NoteAction action) {
    if (isAdFree) {
      handleAction(action);
      return;
    }
    InterstitialManager.getInstance().showAd(this, () -> handleAction(action));
  }

  /**
   * toggleSoftInput with SHOW_FORCED switches the keyboard state, so a call while it is already
   * shown hides it.
   */
  public void showKeyboard() {
    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (mgr != null) {
      mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
          0);
    }
  }

  /**
   * A note is empty when the loaded or voice-edited title and the attachment id list are blank
   * after trimming and no checkbox exists; tags, reminder, pin and password are not considered
   * here.
   */
  public final boolean isEmptyNote() {
    return checklistTitle.trim().equals("") && checkboxList.size() == 0 && attachIds.trim().equals("");
  }

  /**
   * Runs before onCreate, so the language and guide flag are read here from the default
   * preferences file. An unset language becomes "vi" on Vietnamese devices and "en" otherwise, and
   * the activity is attached to a context wrapped in that locale.
   */
  @Override
  public void attachBaseContext(Context newBase) {
    baseContext = newBase;
    SharedPreferences preferences =
        newBase.getSharedPreferences(newBase.getPackageName() + "_preferences",
            Context.MODE_PRIVATE);
    userLanguage = preferences.getString("USER_LANGUAGE", "");
    isGuideHidden = preferences.getBoolean("SHOULD_HIDE_GUIDE_NOTE", false);
    if (userLanguage.equals("")) {
      String defaultLocale = Locale.getDefault().getLanguage();
      if (defaultLocale.equals("vi")) {
        userLanguage = "vi";
      } else {
        userLanguage = "en";
      }
    }
    Context context = AppUtils.wrapWithLocale(newBase, userLanguage);
    super.attachBaseContext(context);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    skipSave = false;
    // After AddTagActivity closes, the note's tags are reloaded, hasTag and the modified date are
    // written to CHECK_LIST, and row 0, the tag row, is given the new list.
    if (requestCode == 323 && resultCode == RESULT_OK) {
      int updateAdapterPosition = 0;
      List<NoteSummary> tagList = dbHelper.getTagsForChecklist(noteId);
      if (tagList.size() == 0) {
        hasTag = false;
      } else {
        hasTag = true;
      }
      dateModified = AppUtils.getCurrentDateTime();
      SQLiteDatabase database = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      try {
        values.put("checklistDateModified", dateModified);
        values.put("checklistHasTag", hasTag ? 1 : 0);
        database.update("CHECK_LIST", values, "id=?", new String[]{String.valueOf(noteId)});
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        database.close();
      }
      ((TagItem) itemList.get(updateAdapterPosition)).tags = tagList;
      // Only row 0 is rebound, since the tag row is the only row the tag change touches.
      itemAdapter.notifyItemChanged(updateAdapterPosition);
      isModified = true;
    } else if (requestCode == 400 && resultCode == RESULT_OK) {
      // Several images arrive as clip data and a single one as getData; both paths persist
      // attachIds once after loading and then refresh the image row.
      if (data != null) {
        if (data.getClipData() != null) {
          int itemCount = data.getClipData().getItemCount();
          for (int i = 0; i < itemCount; i++) {
            Uri imageUri = data.getClipData().getItemAt(i).getUri();
            loadImage(imageUri, null);
          }
          // attachIds is written once after all images are loaded, not once per image.
          dbHelper.updateChecklistImageArrayId(noteId, AppUtils.getCurrentDateTime(), attachIds);
          isModified = true;
        } else if (data.getData() != null) {
          Uri pickedUri = data.getData();
          loadImage(pickedUri, null);
          dbHelper.updateChecklistImageArrayId(noteId, AppUtils.getCurrentDateTime(), attachIds);
          isModified = true;
        }
        refreshAttachments();
      }
    } else if (requestCode == 401 && resultCode == RESULT_OK) {
      // The camera wrote into the file made by createImageFile, so loadImage gets its path and a
      // null URI.
      loadImage(null, currentPhotoPath);
      dbHelper.updateChecklistImageArrayId(noteId, AppUtils.getCurrentDateTime(), attachIds);
      isModified = true;
      // Add image to gallery
      Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      // The media scanner broadcast adds the new photo file to the gallery.
      File f = new File(currentPhotoPath);
      Uri contentUri = Uri.fromFile(f);
      mediaScanIntent.setData(contentUri);
      this.sendBroadcast(mediaScanIntent);
      refreshAttachments();
    } else if (requestCode == 324 && resultCode == RESULT_OK) {
      // Request 324 returns the ids of removed images and the remaining id list. For example, with
      // attachIds "7 12 20" and removed "12", index 1 is found and attachments[1] dropped, and
      // attachIds becomes the returned list.
      String idsRemoved = data.getStringExtra("IMAGE_ATTACH_IDS_REMOVED");
      String final_image_ids = data.getStringExtra("IMAGE_ATTACH_IDS_RETURN");

      if (idsRemoved != null
          && !idsRemoved.equals("")) {
        // The index of an id in attachIds is used as the index into attachments, so both must list
        // images in the same order.
        List<String> attachIds_below = Arrays.asList(attachIds.trim().split("\\s+"));
        String[] imageRemoved = idsRemoved.trim().split("\\s+");

        List<ByteChunk> imageNeedRemove_below = new ArrayList<>();
        for (String anImageRemoved : imageRemoved) {
          int position = attachIds_below.indexOf(anImageRemoved);
          if (position >= 0) {
            imageNeedRemove_below.add(
                attachments.get(position)
            );
            isModified = true;
          }
        }
        // The chunks are collected first and removed together, so removing one does not shift the
        // indexes used for the others.
        attachments.removeAll(imageNeedRemove_below);

        if (final_image_ids != null) {
          attachIds = final_image_ids;
        }
        dbHelper.updateChecklistImageArrayId(noteId, AppUtils.getCurrentDateTime(), attachIds);
        refreshAttachments();
      }
    } else if (requestCode == 914 && resultCode == RESULT_OK && data != null) {

      // Request 914 is speech recognition; only its first, most likely transcription is used.
      List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
      String spokenText = results != null ? results.get(0) : null;
      if (spokenText != null) {
        // With the title focused, the spoken text is inserted at the cursor. An empty title
        // becomes the text; with the cursor at 0 the text goes first followed by a space; at the
        // end it is appended after a space.
        if (titleHolder.holder.titleEdit.hasFocus()) {
          int updateCursor;
          int currentCursor = titleHolder.holder.titleEdit.getSelectionEnd();
          if (checklistTitle.length() == 0) {
            checklistTitle = spokenText;
            updateCursor = spokenText.length();
          } else if (currentCursor < checklistTitle.length()) {
            // Mid-title insertion adds a space unless one is already before the cursor, and
            // lowercases the text. For "buy milk" with the cursor at 3 and "Fresh" spoken, the
            // result is "buy fresh milk" with the cursor at 5 + 3 + 1 = 9, right after "fresh".
            if (currentCursor > 0) {
              String append = "";
              int separatorLength = 1;
              if (!String
                  .valueOf(checklistTitle.charAt(currentCursor - 1)).equals(" ")) {
                append = " ";
              } else {
                separatorLength = 0;
              }
              checklistTitle = checklistTitle.substring(0, currentCursor)
                  + append + spokenText.toLowerCase()
                  + checklistTitle.substring(currentCursor);
              updateCursor = spokenText.length() + (currentCursor + separatorLength);
            } else {
              checklistTitle = StringHelper.newBuilderWithTwo(spokenText, " ")
                  .append(checklistTitle)
                  .toString();
              updateCursor = spokenText.length() + 1;
            }
          } else {
            checklistTitle = checklistTitle + " " + spokenText;
            updateCursor = checklistTitle.length();
          }
          // The merged title is written into the EditText and the cursor placed after the inserted
          // words before the keyboard is shown again.
          titleHolder.holder.titleEdit.setText(checklistTitle); //set the modified text
          titleHolder.holder.titleEdit.setSelection(updateCursor);
          showKeyboard();
        } else {

          // When the title is not focused, the spoken text becomes a new checkbox, and the redo
          // history is cleared because it no longer follows the current list.
          removedIds.clear();
          removedCheckboxes.clear();
          setRedoEnabled(false);
          ItemRecord itemRecord = new ItemRecord(spokenText, false);
          itemRecord.shouldFocus = true;
          // unsaved is set once the note has a row, so the next save inserts it. Before the first
          // save every row is inserted anyway.
          itemRecord.unsaved = noteId != -1;
          // addItem records the new row for undo and scrolls to it.
          addItem(itemRecord);
          // The short delay lets the new row bind and take focus before the keyboard opens.
          new Handler().postDelayed(new ChecklistShowKeyboardTask(this), 100L);
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {

    // While the usage guide is showing, back only hides it and records in preferences that it was
    // seen; a second back press goes on as usual.
    if (!isGuideHidden) {
      Context context = getApplicationContext();
      SharedPreferences preferences = context
          .getSharedPreferences(context.getPackageName() + "_preferences",
              Context.MODE_PRIVATE);
      preferences.edit().putBoolean("SHOULD_HIDE_GUIDE_NOTE", true).apply();
      imgChecklistGuide.setVisibility(View.GONE);
      isGuideHidden = true;
      return;
    }
    // Check if the note is empty
    if (isEmptyNote() && !isDeleted) {
      // A never-saved empty note with no reminder, password or pin is discarded with a toast;
      // skipSave keeps onStop from saving it. Any other empty note asks to confirm deletion and
      // stays open.
      if (noteId == -1 && reminderData == null && password.equals("") && !isPinned) {
        setResult(RESULT_CANCELED, new Intent());
        StringHelper.showChecklistToast(this,
            R.string.discard_empty_checklist_message,
            getApplicationContext(),
            0);
        skipSave = true;
        super.onBackPressed();
        return;
      }
      // The confirm dialog's delete button runs deleteChecklist(false), which leaves through this
      // method again with isDeleted set.
      confirmDelete(getLocalizedContext().getResources()
              .getString(R.string.remove_empty_checklist_title),
          getLocalizedContext().getResources()
              .getString(R.string.remove_empty_checklist_confirm_msg));
      return;
    }
    // The save runs before the result is built because the result carries noteId, which is only
    // set for a new note by this insert.
    saveNoteIfNeeded();
    skipSave = true;
    boolean was = wasAchieved;
    boolean is = isAchieved;
    // NOTE_ACHIEVE_FLAG is -1 when the archive state did not change, 4 when the note was just
    // archived, and 5 when it was unarchived.
    int achieveFlag = -1;
    if (was != is) {
      achieveFlag = is ? 4 : 5;
    }
    // For a new note the result is NOTE_ACTION 1, or RESULT_CANCELED after a deletion. For an
    // opened note it is 3 after a deletion, 2 after any change, and RESULT_CANCELED when nothing
    // changed.
    if (!isViewDetail) {
      if (isDeleted) {
        setResult(RESULT_CANCELED, new Intent());
      } else {
        // A note started from a widget has no caller waiting for a result, so HomeActivity is
        // opened with the new note's pin state and this screen finishes.
        if (openedFromWidget) {
          Intent intent = new Intent(this, HomeActivity.class);
          intent.putExtra("NEW_NOTE_FROM_WIDGET", true);
          intent.putExtra("NEW_NOTE_FROM_WIDGET_PIN_STATE", isPinned);
          launchingExternal = true;
          startActivity(intent);
          finish();
          return;
        }
        Intent intent = new Intent();
        intent.putExtra("NOTE_ID", noteId);
        intent.putExtra("NOTE_ACTION", 1);
        intent.putExtra("NOTE_ACHIEVE_FLAG", achieveFlag);
        setResult(RESULT_OK, intent);
      }
    } else {
      if (isModified) {
        if (isDeleted) {
          Intent intent = new Intent();
          intent.putExtra("NOTE_ID", noteId);
          intent.putExtra("NOTE_ACTION", 3);
          setResult(RESULT_OK, intent);
        } else {
          Intent intent = new Intent();
          intent.putExtra("NOTE_ID", noteId);
          intent.putExtra("NOTE_ACTION", 2);
          intent.putExtra("NOTE_ACHIEVE_FLAG", achieveFlag);
          setResult(RESULT_OK, intent);
        }
      } else {
        setResult(RESULT_CANCELED, new Intent());
      }
    }
    // The soft keyboard is kept hidden while the screen closes.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_add_checklist);
    ButterKnife.bind(this);
    Intent getData = getIntent();
    boolean showKeyboardOnStart = true;
    if (getData != null) {
      boolean isOpenFromWidget = getIntent().getBooleanExtra("OPEN_FROM_WIDGET_FLAG", false);
      int notificationId = getIntent().getIntExtra("NOTIFICATION_ID", -1);
      // Screens started from a widget or a notification apply the stored dark-mode choice
      // themselves before any view is created.
      if (isOpenFromWidget || notificationId != -1) {
        SharedPreferences preferences =
            StringHelper.getPrefsForPackage(getApplicationContext(),
                new StringBuilder(),
                "_preferences",
                Context.MODE_PRIVATE);
        boolean isNightMode = preferences.getBoolean("USER_DARK_MODE", false);
        if (isNightMode) {
          AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
          AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
      }
    }
    // Ad state comes from the static HomeActivity.isPremium. Without a network connection the ad
    // area is hidden, but the banner is still created and loaded.
    isAdFree = HomeActivity.isPremium;
    if (isAdFree) {
      hideAds();
    } else {
      if (!AppUtils.isNetworkConnected(this) || isAdFree) {
        hideAds();
      }
      adView = new AdView(this);
      adView.setAdSize(AdSize.SMART_BANNER);
      adView.setAdUnitId(id_admob_bannerMediation);
      AdRequest adRequest = new AdRequest.Builder().build();
      adView.loadAd(adRequest);
      adView.setAdListener(new ChecklistAdListener(this));
    }
    dbHelper = new NoteDatabase(this);
    Intent intent = getIntent();
    // VIEW_DETAIL true opens an existing note; the default CHECK_LIST_ID of -1 means a new note.
    isViewDetail = intent.getBooleanExtra("VIEW_DETAIL", false);
    noteId = intent.getLongExtra("CHECK_LIST_ID", -1L);
    widgetId_ = getIntent().getIntExtra("EXIST_WIDGET_ID", -1);
    openedFromWidget = intent.getBooleanExtra("OPEN_FROM_WIDGET_FLAG", false);
    int notificationId = intent.getIntExtra("NOTIFICATION_ID", -1);
    // Opening from a reminder notification removes that notification, which was posted with a null
    // tag.
    if (notificationId != -1) {
      NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
      notificationManagerCompat.cancel(null, notificationId);
    }

    // The stored title is read with a direct query; when there is no row or the read fails, the
    // title is empty, and a null column value becomes "" below.
    SQLiteDatabase titleDatabase = dbHelper.getWritableDatabase();
    Cursor titleCursor = titleDatabase.rawQuery(
        "SELECT checklistName FROM CHECK_LIST WHERE id =" + noteId, null);
    String storedTitle;
    try {
      if (titleCursor.moveToFirst()) {
        storedTitle = titleCursor.getString(titleCursor.getColumnIndex("checklistName"));
      } else {
        storedTitle = "";
      }
    } catch (Exception e) {
      e.printStackTrace();
      storedTitle = "";
    } finally {
      titleCursor.close();
      titleDatabase.close();
    }
    checklistTitle = storedTitle == null ? "" : storedTitle; //Avoid null value
    // The pin and archive states come from the launching intent, and the was* copies are kept to
    // detect changes at save and back.
    isPinned = intent.getBooleanExtra("CHECK_LIST_PIN_STATE", false);
    wasPinned = isPinned;
    isAchieved = intent.getBooleanExtra("CHECK_LIST_ACHIEVE_FLAG", false);
    wasAchieved = isAchieved;

    SharedPreferences preferences = StringHelper.getPrefsForPackage(getApplicationContext(),
        new StringBuilder(),
        "_preferences",
        Context.MODE_PRIVATE);
    // Font size and font id are passed to the title and checkbox binders below.
    fontSize = preferences.getInt("USER_FONT_SIZE", 0);
    if (fontSize <= 0) {
      fontSize = 17;
    }

    fontId = preferences.getInt("USER_FONT_ID", 0);
    isDarkMode = preferences.getBoolean("USER_DARK_MODE", false);
    Window window = getWindow();
    window.setStatusBarColor(ContextCompat.getColor(this, R.color.note_status_bar_color));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      window.getDecorView().setSystemUiVisibility(isDarkMode
          ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      window.getDecorView().setSystemUiVisibility(isDarkMode
          ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    // Only detail mode loads checkboxes, color and password; a new note starts with an empty
    // checkbox list and the default white color.
    if (isViewDetail) {
      checkboxList = dbHelper.getChecklistNotes(noteId);
      pendingColor = dbHelper.getChecklistColorBg(noteId);
      selectedColor = pendingColor;
      String storedPassword = "";
      if (noteId != -1L) {
        SQLiteDatabase passwordDatabase = dbHelper.getWritableDatabase();
        Cursor passwordCursor = passwordDatabase.rawQuery(
            "SELECT checklistPassword FROM CHECK_LIST WHERE id=" + noteId, null);
        try {
          if (passwordCursor.moveToFirst()) {
            storedPassword = passwordCursor.getString(passwordCursor.getColumnIndex("checklistPassword"));
          } else {
            storedPassword = "";
          }
        } catch (Exception e) {
          e.printStackTrace();
          storedPassword = "";
        } finally {
          passwordCursor.close();
          passwordDatabase.close();
        }
        if (storedPassword == null) {
          storedPassword = "";
        }
      }
      password = storedPassword;
      checkboxIdsSorted = dbHelper.getCheckboxIdsSorted(noteId);
      // The loaded checkboxes are put back into the order last saved by saveCheckboxIds.
      checkboxList = AppUtils.sortByIdOrder(checkboxList, checkboxIdsSorted);
    } else {
      checkboxList = new ArrayList<>();
    }

    //Check whether the checklist contain any images or not
    String storedAttachIds = "";
    // The attachment id list is read from the sixth column of the note row, with "" when the note
    // is new or has no row.
    if (noteId != -1L) {
      SQLiteDatabase imageDatabase = dbHelper.getWritableDatabase();
      Cursor imageCursor = imageDatabase.rawQuery("SELECT * FROM CHECK_LIST WHERE id=" + noteId, null);
      try {
        storedAttachIds = imageCursor.moveToFirst() ? imageCursor.getString(5) : "";
      } catch (Exception e) {
        e.printStackTrace();
        storedAttachIds = "";
      } finally {
        imageCursor.close();
        imageDatabase.close();
      }
    }
    attachIds = storedAttachIds;
    // The undo and redo lists start empty for every opening, so undo never reaches edits made in
    // an earlier session.
    addedPositions = new ArrayList<>();
    removedIds = new ArrayList<>();
    removedCheckboxes = new ArrayList<>();
    itemList = new ArrayList<>();
    // A new note gets a tag row with a null list; an existing note gets the tags linked to it.
    if (noteId == -1) {
      itemList.add(new TagItem(null));
    } else {
      List<NoteSummary> tagList = dbHelper.getTagsForChecklist(noteId);
      itemList.add(new TagItem(tagList));
    }
    itemList.add(new TitleItem(checklistTitle));
    // With three checkboxes: titleIndex is 1, the footer lands at index 5 (tag + title + 3), and
    // footerIndex is 4, the last checkbox.
    int tagBinderSize = 1; //Tag list of checklist
    titleIndex = tagBinderSize + 0;
    itemList.addAll(checkboxList);
    int addFooterIndex = (tagBinderSize + 1) + checkboxList.size();
    footerIndex = addFooterIndex - 1;
    itemList.add(new AddFooterItem(getResources().getString(R.string.add_footer)));
    //Binder goes to last index
    attachments = new ArrayList<>();
    // Each id in attachIds is loaded as an image chunk; ids with no stored image are skipped.
    if (!attachIds.equals("")) {
      for (int AttachId : AppUtils.parseIntArray(attachIds)) {
        ByteChunk imageChunk = dbHelper.getImageAttachment(AttachId);
        if (imageChunk != null) {
          attachments.add(imageChunk);
        }
      }
    }
    // The image group is added last, after the footer, where refreshAttachments expects it.
    itemList.add(new ImageGroupItem(attachments));

    // Looks up the reminder stored for this note under type 2; the code treats a null result as no
    // reminder.
    reminderData = dbHelper.getReminderForNote(noteId, 2);
    if (isPinned) {
      btnPinNote.setImageResource(R.drawable.ic_pin_scaled_30);
    } else {
      btnPinNote.setImageResource(R.drawable.ic_no_pin_scaled_30);
    }

    btnPinNote.setOnClickListener(new PinClickListener(this
    ));

    ImageButton btnTag = findViewById(
        R.id.addCln_btn_tag);
    btnTag.setOnClickListener(new TagClickListener(this
    ));

    btnBack.setOnClickListener(new ChecklistBackClickListener(this
    ));

    mBtnNoteOption.setOnClickListener(new NoteOptionsMenuListener(this
    ));

    mBtnUndo.setOnClickListener(new ChecklistUndoListener(this
    ));
    mBtnRedo.setOnClickListener(new ChecklistRedoListener(this
    ));

    mBtnReminder.setOnClickListener(new ChecklistReminderClickListener(this
    ));

    mBtnAttachMore.setOnClickListener(new AttachMenuOptionListener(this
    ));

    ImageButton btnAnnouncement =
        findViewById(R.id.addCln_btn_voice_input);
    btnAnnouncement.setOnClickListener(new VoiceInputClickListener(this
    ));

    setUndoEnabled(false);
    setRedoEnabled(false);

    // The stored color is matched to its dark-mode variant; a null match leaves the default window
    // colors.
    String setColor = AppUtils.getMatchingColor(pendingColor, isDarkMode);
    MaterialButton btnPickBackground =
        findViewById(R.id.addCln_btn_pick_color);
    if (setColor != null) {
      applyBackgroundColor(setColor);
      AppUtils.setButtonColor(btnPickBackground, setColor);
    }

    // First-time users get a full-screen guide image in their language; tapping it or pressing
    // back hides it.
    if (!isGuideHidden) {
      imgChecklistGuide.setVisibility(View.VISIBLE);
      imgChecklistGuide.setOnClickListener(new GuideHideListener(this));
      if (userLanguage.equals("vi")) {
        Glide.with(this)
            .load(R.drawable.ic_help_note_vi)
            .into(imgChecklistGuide);
      } else {
        Glide.with(this)
            .load(R.drawable.ic_help_note_en)
            .into(imgChecklistGuide);
      }
    }
    m_TvReminderTime.setOnClickListener(new ChecklistReminderTimeClickListener(this));
    updateReminderText();

    // The keyboard opens at start only for a brand-new note while the guide is hidden.
    if (noteId != -1 || !isGuideHidden) {
      showKeyboardOnStart = false;
    }
    itemAdapter = new ItemAdapter();

    // A three-column grid whose span sizes are decided per row by ChecklistSpanLookup.
    GridLayoutManager layoutManager =
        new GridLayoutManager(this, 3);
    layoutManager.setSpanSizeLookup(
        new ChecklistSpanLookup(this));

    // The title binder gets the keyboard flag so it can request focus for a new note's title.
    titleHolder =
        new TitleBinder(
            new ChecklistEditCallback(this),
            fontSize, showKeyboardOnStart,
            new TitleActionHandler(this), fontId);

    itemAdapter.register(titleHolder);
    itemAdapter.register(
        new CheckboxItemAdapter(
            new ChecklistNoteCallback(this),
            fontSize, fontId, this));
    itemAdapter.register(
        new AddFooterAdapter(new ChecklistAddItemCallback(this), fontId));
    itemAdapter.register(new TagBinder(
        new ChecklistTagRowCallback(this), fontId));
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int deviceScreenWidth = metrics.widthPixels;
    // The image group binder gets the screen width in pixels, which it can use to size the images.
    itemAdapter.register(new ImageGroupAdapter(
        deviceScreenWidth, new ChecklistImageCallback(this)));

    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(itemAdapter);

    // The adapter works on itemList itself; later methods change that list and then call setItems
    // with it before notifying.
    itemAdapter.setItems(itemList);
    itemAdapter.notifyDataSetChanged();
    if (showKeyboardOnStart) {
      showKeyboard();
    }

    // Row drag and drop goes through ItemTouchHelper, with NoteActivityHolder wrapped in
    // DragCallback.
    mSwipeCallback = new NoteActivityHolder(this);
    DragCallback dragCallback = new DragCallback(mSwipeCallback);

    itemTouchHelper = new ItemTouchHelper(dragCallback);
    itemTouchHelper.attachToRecyclerView(mRecyclerView);

    // The global layout listener watches the first child of the content view; it gets this
    // activity twice, as activity and as NoteMarker.
    View decorView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    decorView.getViewTreeObserver().addOnGlobalLayoutListener(
        new KeyboardVisibilityListener(this, decorView, this));
  }


  @Override
  public void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  /**
   * Handles the storage request made with code 111; when granted, the gallery or camera action
   * waiting in pendingPermissionRequest runs, and a refusal is only logged.
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (requestCode == 111) {

      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Log.i("CHECKER", "Permission granted");
        if (pendingPermissionRequest == 400) {
          pickImages();
        } else if (pendingPermissionRequest == 401) {
          captureImage();
        }
      } else {
        Log.i("CHECKER", "Permission refused");
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // An opened note keeps the keyboard hidden on every resume; a new note leaves it to the title
    // binder.
    if (isViewDetail) {
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // The stop caused by launching a picker, camera, tag screen or HomeActivity is skipped once,
    // so the note is saved on the return path instead.
    if (launchingExternal) {
      launchingExternal = false;
      return;
    }
    // When no explicit save came before, an empty note is removed (or simply dropped when it was
    // never stored) and any other note is saved.
    if (!skipSave) {
      if (isEmptyNote()) {
        // An unsaved empty note has nothing stored, so there is also no widget to update.
        if (noteId == -1) {
          return;
        }
        // deleteChecklist(true) removes the note without a toast and without leaving the screen.
        deleteChecklist(true);
        return;
      }
      saveNoteIfNeeded(); //Save note when need
    }
    // A positive id means a widget already shows this note: it is cleared after a deletion and
    // refreshed otherwise.
    int widgetId = dbHelper.getWidgetIdForNote(noteId, 2);
    if (widgetId > 0) {
      if (isDeleted) {
        dbHelper.deleteWidgetReference(widgetId);
        updateWidget(widgetId, getPackageName(), this, -1L, 2);
        return;
      }
      updateWidget(widgetId, getPackageName(), this, noteId, 2);
    } else {
      // A note started from an empty widget is linked to that widget and shown on it at its first
      // stop.
      if (widgetId_ > 0) {
        dbHelper.insertWidgetReference(widgetId_, noteId, 2);
        updateWidget(widgetId_, getPackageName(), this, noteId, 2);
      }
    }
  }

  /**
   * Runs the menu and dialog actions, often after performAction has shown an interstitial. Several
   * cases only log an event and show a toast because their work was done before the call.
   */
  public final void handleAction(NoteAction action) {
    switch (action) {
      case BACK:
        onBackPressed();
        break;
      case PRINT: {
        logAnalyticsEvent("Funtion", "Print_Checklist");
        // PrintManager comes from the unwrapped baseContext; when it is missing, an error toast is
        // shown instead.
        PrintManager printManager = (PrintManager) baseContext.getSystemService(Context.PRINT_SERVICE);
        String jobName = getResources().getString(R.string.app_name) + " Document";
        if (printManager != null) {
          printManager.print(jobName, new ChecklistPrintAdapter(this), null);
          break;
        }
        StringHelper.showChecklistToast(this, R.string.error_happen_message, getApplicationContext(), 0);
        break;
      }
      case ARCHIVE: {
        logAnalyticsEvent("Funtion", "Archive_Checklist");
        // Archiving toggles the state; archiving a pinned note also unpins it and shows a message
        // saying so, while un-archiving shows its own message.
        boolean archived = !isAchieved;
        isAchieved = archived;
        if (archived && isPinned) {
          isPinned = false;
          StringHelper.showChecklistToast(this, R.string.checklist_achieve_and_unpinned,
              getApplicationContext(), 1);
          break;
        }
        if (archived) {
          StringHelper.showChecklistToast(this, R.string.note_archived_notify, getApplicationContext(), 1);
          break;
        }
        StringHelper.showChecklistToast(this, R.string.note_unarchive_notify, getApplicationContext(), 1);
        break;
      }
      case DELETE:
        logAnalyticsEvent("Funtion", "Delete_Checklist");
        confirmDelete(getLocalizedContext().getResources().getString(R.string.remove_checklist_title),
            getLocalizedContext().getResources().getString(R.string.remove_checklist_confirm_message));
        break;
      case ALARM_SAVE:
        logAnalyticsEvent("Funtion", "Alarm_Checklist");
        StringHelper.showChecklistToast(this, R.string.reminder_created_success_alert, getApplicationContext(), 0);
        break;
      case ADDTAG:
        logAnalyticsEvent("Funtion", "AddTag_Checklist");
        openTagPicker();
        break;
      case SET_PASSWORD:
        logAnalyticsEvent("Funtion", "Password_Checklist");
        StringHelper.showChecklistToast(this, R.string.create_password_success, getApplicationContext(), 0);
        break;
      case CHANGE_COLORBG:
        logAnalyticsEvent("Funtion", "ChangeColor_Checklist");
        applyBackgroundColor(pendingColor);
        break;
      default:
        break;
    }
  }

  /**
   * Prints the checklist as a PDF document.
   */
  public class ChecklistPrintAdapter extends PrintDocumentAdapter {

    /**
     * Context from which onLayout builds the PrintedPdfDocument.
     */
    public Context context;

    /**
     * @param context context used to create the PDF document
     */
    public ChecklistPrintAdapter(Context context) {
      this.context = context;
    }

    /**
     * Builds fresh page settings for each layout pass. Page sizes other than A4, A5 and A6 only
     * trigger a warning toast, and the job still goes on. The page count is reported as unknown,
     * and true in onLayoutFinished says the content changed.
     */
    @Override
    public void onLayout(
        PrintAttributes oldAttributes,
        PrintAttributes newAttributes,
        CancellationSignal cancellationSignal,
        LayoutResultCallback callback,
        Bundle metadata) {
      // set default value for pdf page
      if (pdfPageSetting != null) {
        pdfPageSetting = null;
      }

      // Create a new PdfDocument with the requested page attributes
      if (newAttributes.getMediaSize() != null) {
        // set up page size
        PrintAttributes.MediaSize pageSize = newAttributes.getMediaSize();
        switch (pageSize.getId()) {
          case "ISO_A4":
          case "ISO_A5":
          case "ISO_A6":
            Log.i("CHECK PAGER SIZE", "supported");
            break;
          default:
            // other not supported
            StringHelper.showChecklistToast(AddChecklistNoteActivity.this,
                R.string.notify_page_size_not_supported,
                getApplicationContext(),
                1);

            break;
        }
        // PdfPageLayout gets the media size id, width, height and orientation, and from these
        // holds the margins, content area and text sizes that drawPdfContent reads.
        pdfPageSetting = new PdfPageLayout(
            pageSize.getId(),
            pageSize.getWidthMils(),
            pageSize.getHeightMils(),
            pageSize.isPortrait());

        // PrintedPdfDocument sizes its pages from the chosen print attributes.
        pdfDocument = new PrintedPdfDocument(context, newAttributes);
        // Respond to cancellation requests
        if (cancellationSignal.isCanceled()) {
          callback.onLayoutCancelled();
          return;
        }
        // print document info
        PrintDocumentInfo info = new PrintDocumentInfo
            .Builder(getLocalizedContext().getResources().getString(R.string.pdf_template_name_2))
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
            .build();
        // Nothing is drawn here; all drawing waits for onWrite.
        callback.onLayoutFinished(info, true);
      } else {
        // redirect to notify
        StringHelper.showChecklistToast(AddChecklistNoteActivity.this,
            R.string.error_happen_message,
            getApplicationContext(),
            0);
      }
    }


    @Override
    public void onWrite(
        final PageRange[] pages,
        final ParcelFileDescriptor destination,
        final CancellationSignal cancellationSignal,
        final WriteResultCallback callback) {
      // All of itemList is drawn before the cancel check, so every page is produced whatever the
      // requested range.
      writePdfPages(AddChecklistNoteActivity.this);

      // Respond to cancellation request
      if (cancellationSignal.isCanceled()) {
        // On cancel the document is closed and both print fields are cleared, as in every other
        // exit.
        callback.onWriteCancelled();
        pdfDocument.close();
        pdfDocument = null;
        pdfPageSetting = null;
        return;
      }
      // Write PDF document to file
      try {
        // writeTo sends every finished page to the print framework's descriptor; an IOException is
        // reported as a failed write.
        pdfDocument
            .writeTo(new FileOutputStream(
                destination.getFileDescriptor()));
      } catch (IOException e) {
        callback.onWriteFailed(e.toString());
        return;
      } finally {
        // The finally block runs after both success and failure, so the document is always closed
        // and the next print job starts from null.
        pdfDocument.close();
        pdfDocument = null;
        pdfPageSetting = null;
      }
      // The requested ranges are passed back unchanged as the written pages.
      callback.onWriteFinished(pages);
    }
  }

  /**
   * Actions accepted by performAction and handleAction.
   */
  public enum NoteAction {
    BACK, PRINT, ARCHIVE, DELETE, ALARM_SAVE, ADDTAG, SET_PASSWORD, CHANGE_COLORBG
  }
}

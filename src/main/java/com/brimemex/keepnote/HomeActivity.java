/*
 * Runs the home screen of a notes app: it loads text notes and checklists from NoteDatabase into
 * one flat list shown by a RecyclerView, handles multi-select actions on that list, and shows ads,
 * a rate prompt and an exit screen around it. loadNotes lays out displayedItems as a pinned
 * header, the pinned notes, a second header and the unpinned notes. insertNote, removeNote,
 * moveNote and removeFirstNote keep that layout, the two group lists and otherHeader.position in
 * step as editors return results through onActivityResult. Selection lives in each item's selected
 * flag plus the selected* counters and selectedPositions, which toggleSelection, clearSelection
 * and the bulk archive and delete actions share. Navigation goes through openMenuItem, which may
 * show an interstitial before performMenuAction switches the view or starts an editor with a
 * request code that onActivityResult later reads.
 */
package com.brimemex.keepnote;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ads.InterstitialManager;
import app.ads.NativeAdLoader;
import app.db.NoteDatabase;
import app.db.PreferenceStore;
import app.dialogs.NoteDateComparator;
import app.home.AdListenerStub;
import app.home.AdShowRunnable;
import app.home.AddTagClickListener;
import app.home.CloseClickListener;
import app.home.CreateChecklistClickListener;
import app.home.CreateTextNoteClickListener;
import app.home.DrawerListenerStub;
import app.home.DrawerToggleClickListener;
import app.home.FabMenuListener;
import app.home.CloseExitAdsClickListener;
import app.home.HideGuideClickListener;
import app.home.HoldColorClickListener;
import app.home.HomeAdListener;
import app.home.RateAppClickListener;
import app.home.HomeChecklistItemListener;
import app.home.HomeEventsStub;
import app.home.HomeFlagResetRunnable;
import app.home.HomeNoteItemListener;
import app.home.MarketInstallClickListener;
import app.home.MarketLinkClickListener;
import app.home.ModeChangeCallback;
import app.home.MoreOptionsClickListener;
import app.home.CloseSelectionClickListener;
import app.home.PasswordNoteOpener;
import app.home.PinToggleClickListener;
import app.home.PurchaseFinishHandler;
import app.home.RateCancelClickListener;
import app.home.RateYesClickListener;
import app.home.ReminderRepeatProvider;
import app.home.TextNoteRepeatProvider;
import app.home.ShowTopDialogClickListener;
import app.home.TagMenuCallback;
import app.home.ViewToggleClickListener;
import app.checklist.view.ChecklistAdapter;
import app.tagdialog.TagDialogAdapter;
import ui.home.textnote.TextNoteBinder;
import ui.home.title.TitleBinder;
import ui.home.title.TitleItem;
import app.note.model.ByteChunk;
import app.note.model.ItemLists;
import app.note.model.MenuItem;
import app.note.model.NoteDetail;
import app.note.model.NoteRecord;
import app.note.model.NoteSummary;
import app.home.nav.NavMenuAdapter;
import app.notes.reminder.ReminderData;
import app.text.StringHelper;

import com.bumptech.glide.Glide;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brimemex.ads.exitads.ObjectAdsExit;
import com.brimemex.billing.BillingManager;
import com.brimemex.keepnote.backuprestore.BackupRestoreActivity;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.brimemex.keepnote.notes.AddTextNoteActivity;
import com.brimemex.keepnote.reminder.DeviceBootReceiver;
import com.brimemex.keepnote.reminder.RemindReceiver;

import d.d.a.a.ItemAdapter;
import d.d.a.a.ListItem;
import com.brimemex.utils.AppUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class HomeActivity extends AppCompatActivity {
    /**
     * Copied from SplashActivity.cachedFlag in onCreate. When true, openMenuItem runs the action
     * without an interstitial, onBackPressed skips the exit ad screen, no banner AdView is created
     * and the upgrade entry is left out of the drawer.
     */
    public static boolean isPremium;

    /**
     * Read from USER_ONLY_SHOW_TITLE in onCreate and passed to both note binders when they are
     * built, so a change only takes effect in a new instance of the activity.
     */
    public boolean onlyShowTitle = false;
    /**
     * Row limits handed to ChecklistAdapter (maxRowList) and TextNoteBinder (maxRowNote) when they
     * are constructed in onCreate; changing these fields later does not reach binders that are
     * already registered.
     */
    public int maxRowList = 4;
    public int maxRowNote = 4;
    /**
     * Both come from the display metrics in onCreate and are passed, with the row limits and font
     * settings, to the two note binders.
     */
    public float screenDensity;
    public int screenWidth;
    /**
     * pinnedHeader and otherHeader are the two header entries in displayedItems. position holds each
     * header's index, and empty text means that header shows no title.
     */
    public TitleItem pinnedHeader = new TitleItem();
    public TitleItem otherHeader = new TitleItem();
    /**
     * After loadNotes these hold the real pinned and unpinned notes. Later edits only add or drop
     * entries at index 0, sometimes blank placeholders, so only their sizes stay meaningful, as
     * the number of notes shown in each group.
     */
    public List<ListItem> pinnedNotes;
    public List<ListItem> unpinnedNotes;
    /**
     * The list inside topDialog, found in its holder view in onCreate; its adapter is
     * topDialogAdapter.
     */
    public RecyclerView topDialogList;
    public TagDialogAdapter topDialogAdapter;
    /**
     * Rebuilt by refreshTopDialogItems in a fixed order: the all-notes count, the archive count,
     * the untagged count, then one entry per tag.
     */
    public List<NoteSummary> topDialogItems = new ArrayList<>();
    /**
     * The list the note adapter shows. loadNotes lays it out as [pinnedHeader, pinned notes,
     * otherHeader, unpinned notes], so index 0 is the first header and index 1 the top pinned
     * note. Each change in this class is followed by setItems and a notify call on noteAdapter.
     */
    public List<ListItem> displayedItems;
    /**
     * Decides which empty message updateEmptyView shows and how onActivityResult updates the list
     * after an editor returns: patched in place for all notes, reloaded for the archive views,
     * replaced by a full all-notes load otherwise.
     */
    public ViewMode viewMode = ViewMode.VIEW_ALL_NOTE;
    /**
     * Compared in onResume: any value other than 1 or 2 makes onResume reset the nav menu
     * highlight.
     */
    public int menuMode = 1;
    /**
     * Request code used by performMenuAction(OPEN_NOTE) together with pendingIntent; both must be
     * set before that action runs, and the editor's result comes back to onActivityResult under
     * this code.
     */
    public int pendingRequestCode;
    /**
     * Color resource ids, not color values; setStatusBarColor resolves them. The dark one is used
     * while the ad loading layer or the exit screen covers the page, and the plain one is restored
     * when they close.
     */
    public int statusBarColor;
    public int statusBarColorDark;
    /**
     * Counts the guide images shown. showGuideImage raises it on every call, and onBackPressed
     * keeps showing images while it is below 2, then hides the guide.
     */
    public int guideStep = 0;
    public boolean pendingRefresh = false;
    /**
     * 1 for a text note editor, 2 for a checklist editor. performMenuAction sets it before
     * starting an editor for a new note, and onActivityResult reads it in the all-notes view to
     * decide whether the returned id is a text note or a checklist.
     */
    public int pendingNoteType;
    /**
     * Read from USER_VIEW_MODE; true gives the two-column staggered grid, false the vertical list.
     * It also picks the icon of the view toggle button.
     */
    public boolean isGridView = false;
    /**
     * Read from USER_DARK_MODE. Besides the night mode set in onCreate, it is passed to the note
     * binders and the tag dialog adapter and decides the system bar flags in setStatusBarColor.
     */
    public boolean isDarkMode;
    /**
     * Set before recreate() after a backup result (request code 500) and saved under
     * USER_DO_RESTORE in onSaveInstanceState, so the recreated activity reschedules every reminder
     * in onCreate.
     */
    public boolean isRestoring = false;
    public DialogPlus topDialog;
    /**
     * USER_FONT_ID from preferences, passed to the header binder and both note binders.
     */
    public int fontId;
    public NoteDatabase noteDatabase;
    public NavMenuAdapter menuAdapter;
    /**
     * Multi-type adapter: onCreate registers the header binder, ChecklistAdapter and
     * TextNoteBinder on it, one for each kind of entry displayedItems can hold.
     */
    public ItemAdapter noteAdapter;
    /**
     * The text notes and checklists of the last load, each split into pinned and unpinned lists;
     * loadNotes attaches images and reminders to their items and merges them into pinnedNotes and
     * unpinnedNotes.
     */
    public ItemLists textGroup;
    public ItemLists checklistGroup;
    /**
     * Both managers are built once in onCreate, and the RecyclerView gets one of them according to
     * isGridView.
     */
    public LinearLayoutManager linearLayoutManager;
    public StaggeredGridLayoutManager gridLayoutManager;
    /**
     * The intent started by performMenuAction(OPEN_NOTE) with pendingRequestCode.
     */
    public Intent pendingIntent;
    /**
     * Index in displayedItems of the note the user opened. onActivityResult uses it to find and
     * replace or remove that note, so it must still point at that note when the editor returns.
     */
    public int selectedPosition;
    /**
     * The default 17 is also the value attachBaseContext falls back to when the stored
     * USER_FONT_SIZE is 0 or less.
     */
    public int fontSize = 17;
    /**
     * The initializer is overwritten in attachBaseContext by SHOULD_HIDE_GUIDE_HOME, whose default
     * there is false, so the guide shows until onBackPressed stores true.
     */
    public boolean guideHidden = true;
    @BindView(R.id.fl_adplaceholder)
    public FrameLayout fl_adplaceholder;
    @BindView(R.id.layoutHelp)
    public RelativeLayout layoutHelp;
    @BindView(R.id.mTvTopMenuTitle)
    public TextView mTvTopMenuTitle;
    @BindView(R.id.btnToggleMenu)
    public ImageButton btnToggleMenu;
    @BindView(R.id.btnToggleView)
    public ImageButton mBtnToggleView;
    @BindView(R.id.mBtnShowTopDialog)
    public LinearLayout mBtnShowTopDialog;
    @BindView(R.id.mTvAchieveTitle)
    public TextView mTvAchieveTitle;
    @BindView(R.id.mRcUserNotes)
    public RecyclerView mRcUserNotes;
    @BindView(R.id.drawerLayout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.revMenuItems)
    public RecyclerView revMenuItems;
    @BindView(R.id.lay_ads)
    public LinearLayout lay_ads;
    @BindView(R.id.backgroundDimmer)
    public View backgroundDimmer;
    public DialogCallback dialogCallback;
    /**
     * Looked up with findViewById in onCreate rather than bound. dispatchTouchEvent and onStop
     * collapse it, showHoldMenu hides it while the hold menu is up, and clearSelection shows it
     * again.
     */
    public FloatingActionsMenu fabMenu;
    /**
     * Built in onCreate without a toolbar; onPostCreate calls syncState on it.
     */
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Drawer entries built in onCreate, each with an icon, a localized label and an id number from
     * 1 to 10.
     */
    public List<MenuItem> menuItems;
    /**
     * The upgrade entry, kept so that it can be taken out of menuItems after a purchase.
     */
    public MenuItem removeAdsMenuItem;
    /**
     * Boxed flag read with auto-unboxing in exitOnDoubleBack; it is true only during the short
     * window after a first back press.
     */
    public Boolean backPressedOnce = Boolean.FALSE;
    /**
     * True while the exit screen, native or house ad, is visible; the next back press then only
     * hides it through hideExitAds.
     */
    public boolean exitAdShowing = false;
    /**
     * Taken from NativeAdLoader.instance in onBackPressed. nativeAdLoaded records whether it was
     * bound into the placeholder, so later back presses show the filled view again without binding
     * it a second time.
     */
    public UnifiedNativeAd nativeAd;
    /**
     * Created in onCreate for non-premium users only, which is why onDestroy checks it for null.
     */
    public AdView mAdView;
    public boolean nativeAdLoaded = false;
    public int retryCount = 3;
    @BindView(R.id.m_layout_actionMode)
    public LinearLayout m_layout_actionMode;
    @BindView(R.id.m_tv_numSelectedNote)
    public TextView m_tv_numSelectedNote;
    public int selectedCount = 0; // Number of selected items
    public int selectedPinnedCount = 0; // Number of selected pinned items
    public int selectedUnpinnedCount = 0; // Number of selected unpinned items
    public int pinActionState = 0; // 0 when the hold menu offers pin, 1 when it offers unpin
    public List<Integer> selectedPositions = new ArrayList<>(); // List to track selected positions
    @BindView(R.id.lay_exitapp)
    public RelativeLayout lay_exitapp;
    @BindView(R.id.lay_exit_houseads)
    public LinearLayout lay_exit_houseads;
    @BindView(R.id.lay_loadingads)
    public RelativeLayout lay_loadingads;
    public ImageView coverImage;

    @BindString(R.string.key_check_boxrate)
    public String key_check_boxrate;
    @BindString(R.string.boxrate_title)
    public String boxrate_title;
    @BindString(R.string.boxrate_next_thank)
    public String boxrate_next_thank;
    @BindString(R.string.app_name)
    public String app_name;
    @BindString(R.string.boxrate_btn_rate5star)
    public String boxrate_btn_rate5star;
    @BindString(R.string.boxrate_btn_dekhikhac)
    public String boxrate_btn_dekhikhac;
    @BindString(R.string.boxrate_thank)
    public String boxrate_thank;
    @BindString(R.string.namedb_house_ads_exit)
    public String namedb_house_ads_exit;
    /**
     * Language code chosen in attachBaseContext: the stored USER_LANGUAGE, or vi or en from the
     * device locale. getLocalizedContext and showGuideImage depend on it, so it must be set before
     * any label is read.
     */
    public String language;
    @BindString(R.string.id_admob_bannerMediation)
    public String id_admob_bannerMediation;
    /**
     * The guide picture. showGuideImage loads each step's image into it, and a tap on it goes to
     * HideGuideClickListener.
     */
    @BindView(R.id.img_help)
    public ImageView imgHomeGuide;

    public long interstitialDelay;        // Value from Remote Config

    // Interval between two checks of the interstitial delay
    public long adDelayMillis = 100L;

    // Track how much time has elapsed
    public long adElapsedMillis = 0L;

    /**
     * Flips the selection of the item at position and keeps selectedCount, the pinned and unpinned
     * counters and selectedPositions in step. The item's selected flag carries the selection state
     * in this mode, and clearSelection(true) resets it. An item of any other type, such as a
     * header, is handled as a deselect of an unpinned note.
     */
    public static void toggleSelection(HomeActivity activity, int position) {
        // Access the note item at the specified position
        ListItem item = activity.displayedItems.get(position);
        boolean isSelected;
        boolean isPinned;

        // The flag is flipped on the stored object itself, and the row is then redrawn with a null
        // payload so its binder reads the new state.
        if (item instanceof NoteDetail) {
            NoteDetail note = (NoteDetail) item;
            isSelected = !note.selected;
            isPinned = note.pinned;
            ((NoteDetail) activity.displayedItems.get(position)).selected = isSelected;
        } else if (item instanceof NoteRecord) {
            NoteRecord record = (NoteRecord) item;
            isSelected = !record.selected;
            isPinned = record.pinned;
            ((NoteRecord) activity.displayedItems.get(position)).selected = isSelected;
        } else {
            // Any other entry, such as a header, counts as a deselection of an unpinned note: the
            // counters drop by one but not below 0, and the position is taken out of
            // selectedPositions if present.
            isPinned = false;
            isSelected = false;
        }

        // Update the item in the adapter
        activity.noteAdapter.notifyItemRangeChanged(position, 1, null);

        // Example: selecting a pinned note at 1 and then an unpinned note at 4 gives selectedCount
        // 2, selectedPinnedCount 1, selectedUnpinnedCount 1 and selectedPositions [1, 4]; the hold
        // menu then offers unpin, because one pinned note is selected.
        if (isSelected) {
            activity.selectedCount++;
            activity.selectedPositions.add(Integer.valueOf(position));
            if (isPinned) {
                activity.selectedPinnedCount++;
            } else {
                activity.selectedUnpinnedCount++;
            }
        } else {
            // Decrease the count and update the lists
            activity.selectedCount = activity.selectedCount > 0 ? activity.selectedCount - 1 : 0;
            activity.selectedPositions.remove(Integer.valueOf(position)); // Remove by value
            if (isPinned) {
                // Each counter stops at 0, so a tap on a header, which reaches this branch, cannot
                // push the counts below zero.
                activity.selectedPinnedCount = activity.selectedPinnedCount > 0 ? activity.selectedPinnedCount - 1 : 0;
            } else {
                activity.selectedUnpinnedCount = activity.selectedUnpinnedCount > 0 ? activity.selectedUnpinnedCount - 1 : 0;
            }
        }

        // Update the UI for the selected count
        if (activity.selectedCount >= 1) {
            activity.m_layout_actionMode.setVisibility(View.VISIBLE);
            activity.m_tv_numSelectedNote.setText(String.valueOf(activity.selectedCount));
            // Show hold menu based on the selected items
            activity.showHoldMenu(true, activity.selectedPinnedCount > 0);
        } else {
            // With nothing selected the action bar and hold menu are hidden and the add button
            // returns; false is passed because no selected flags remain to reset.
            activity.clearSelection(false);
        }
    }

    /**
     * Looks up the confirm-password strings in the user's language and hands them, confirmPassword
     * and a PasswordNoteOpener holding the note and its list position to
     * AppUtils.showConfirmPasswordDialog.
     */
    public static void showPasswordDialog(HomeActivity activity, ListItem note, String confirmPassword, int position) {
        AppUtils.showConfirmPasswordDialog(activity,
                activity.getLocalizedContext().getResources().getStringArray(R.array.arr_confirm_password),
                confirmPassword,
                new PasswordNoteOpener(activity, note, position));
    }

    /**
     * Hide the loading screen once the interstitial delay has passed, otherwise check again later
     */
    public final void showAdAfterDelay() {
        // The comparison is strict, and this method never changes adElapsedMillis, so the loading
        // layer stays up until adElapsedMillis is raised past interstitialDelay. Example: with a
        // delay of 0 and 0 elapsed, 0 > 0 is false and one more check is posted adDelayMillis (100
        // ms) later.
        if (adElapsedMillis > interstitialDelay) {
            // Delay has passed, stop showing the ad
            hideLoadingAds();
            return;
        }
        // Still waiting, check again after the delay interval
        new Handler(Looper.getMainLooper()).postDelayed(new AdShowRunnable(this), adDelayMillis);
    }


    /**
     * Handle close the app when back button is pressed
     */
    public void exitOnDoubleBack() {
        // The first press sets the flag and shows a hint; a second press while it is still set
        // runs the normal back handling, which closes the activity.
        if (backPressedOnce) {
            // super is called directly, so the guide, drawer and exit-ad steps of this class's
            // onBackPressed do not run again.
            super.onBackPressed();
            return;
        }
        this.backPressedOnce = Boolean.TRUE;
        Toast.makeText(this, getResources().getString(R.string.txt_clickbackagain), Toast.LENGTH_SHORT).show();
        // A second press closes the screen only while the flag is still set. The runnable posted
        // here runs on the main thread 2000 ms after the first press.
        new Handler(Looper.getMainLooper()).postDelayed(new HomeFlagResetRunnable(this), 2000L);
    }

    /**
     * Load Image from note database with corrected orientation.
     *
     * @param imageId The ID of the image in the database.
     * @return The loaded and corrected Bitmap, or null on failure.
     */
    public final Bitmap loadRotatedBitmap(long imageId) {
        // A missing attachment yields null, and each caller then keeps the image field it already
        // had.
        ByteChunk chunk = noteDatabase.getImageAttachment(imageId);
        if (chunk == null) {
            return null;
        }

        // Decode the bitmap with sampling
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes every second pixel in each direction, so a 4000 x 3000 image
        // comes out as 2000 x 1500 and needs a quarter of the memory.
        options.inSampleSize = 2; // Change this value to adjust the quality/size ratio
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(chunk.data), null, options);

        // Rotate the bitmap based on its orientation
        Matrix matrix = new Matrix();
        int rotation;
        // Only the three plain rotations are handled; mirrored and transposed EXIF values, and a
        // missing orientation, fall to 0 degrees.
        switch (chunk.orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
            default:
                rotation = 0;
        }
        // Example: ORIENTATION_ROTATE_90 on a 2000 x 1500 decode yields a 1500 x 2000 bitmap,
        // drawn with filtering because the last argument to createBitmap is true. A failed decode
        // returns null without building the matrix bitmap.
        matrix.postRotate(rotation);

        // Return the rotated bitmap
        return bitmap != null ? Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true) : null;
    }

    /**
     * Wraps this activity with the locale held in language, so strings read through it follow the
     * user's chosen language; nearly every label in this class is fetched this way.
     */
    public Context getLocalizedContext() {
        return AppUtils.wrapWithLocale(this, this.language);
    }

    /**
     * Places a freshly created note at the top of its group: index 1 for pinned, otherHeader.position
     * + 1 for unpinned, which matches the newest-first sort of loadNotes. Titles are set before
     * the note goes in, so the header index used for them is the one from before the insert. In
     * this class the pinned and unpinned lists are only read for their size and trimmed at index 0
     * after loading. A blank NoteDetail placeholder is therefore added to keep each size equal to
     * the number of notes shown in that group, even when the note is a checklist.
     */
    public final void insertNote(boolean isPinned, ListItem note) {
        // A pinned insert moves the second header down one slot, so otherHeader.position is raised
        // once the note is in. Example: 2 pinned and 1 unpinned give position 3. After the insert the
        // new note is at 1 and the header is at 4. An unpinned insert lands after the header and
        // leaves position alone.
        if (isPinned) {
            // If first pinned note is being added
            if (this.pinnedNotes.size() == 0) {
                // Update text as title
                this.pinnedHeader.text = getLocalizedContext().getResources().getString(R.string.list_pined_title);
                // Update title while holding the same position
                noteAdapter.notifyItemChanged(0, this.pinnedHeader);
                // If already have unpinned notes and haven't added Other Title
                if (this.unpinnedNotes.size() != 0 && this.otherHeader.text.equals("")) {
                    // Update text as title
                    this.otherHeader.text = getLocalizedContext().getResources().getString(R.string.list_other_title);
                    // Insert Other Title
                    noteAdapter.notifyItemChanged(this.otherHeader.position, this.otherHeader);
                }
                // Insert pinned note
                this.displayedItems.add(1, note);
                // setItems hands the changed list to the adapter before the insert is announced,
                // so the notified index matches what it will bind.
                noteAdapter.setItems(this.displayedItems);
                noteAdapter.notifyItemInserted(1);
            } else {
                // Insert pinned note
                this.displayedItems.add(1, note);
                noteAdapter.setItems(this.displayedItems);
                noteAdapter.notifyItemInserted(1);
            }
            // Scroll to pinned note
            scrollToPosition(1);
            // Insert placeholder so the group size stays right
            this.pinnedNotes.add(0, new NoteDetail());
            // Other Title moves down by one
            this.otherHeader.position++;
        } else {
            // If first unpinned note is being added
            if (this.unpinnedNotes.size() == 0) {
                // If already have pinned notes
                if (this.pinnedNotes.size() != 0) {
                    // Update text as title
                    this.otherHeader.text = getLocalizedContext().getResources().getString(R.string.list_other_title);
                    // Insert Other Title
                    noteAdapter.notifyItemChanged(this.otherHeader.position, this.otherHeader);
                }
                // Insert unpinned note
                this.displayedItems.add(this.otherHeader.position + 1, note);
                noteAdapter.setItems(this.displayedItems);
                noteAdapter.notifyItemInserted(this.otherHeader.position + 1);
            } else {
                // Insert unpinned note
                this.displayedItems.add(this.otherHeader.position + 1, note);
                noteAdapter.setItems(this.displayedItems);
                noteAdapter.notifyItemInserted(this.otherHeader.position + 1);
            }
            // Scroll to unpinned note
            scrollToPosition(this.otherHeader.position + 1);
            // Insert placeholder so the group size stays right
            this.unpinnedNotes.add(0, new NoteDetail());
        }
        // Update the empty view
        updateEmptyView();
    }

    /**
     * With isCancel true the selected flag of each listed position is reset and redrawn first.
     * With false only the counters and the UI are reset, which callers use when the flagged items
     * have already left the list or none is selected.
     */
    public final void clearSelection(boolean isCancel) {
        if (isCancel) {
            try {
                // Clear selection state for each selected position
                for (Integer selected : selectedPositions) {
                    // Positions are indices into the current displayedItems; if the list shrank
                    // since they were recorded, get throws, the catch logs an analytics event, and
                    // the rest of the loop is skipped.
                    int position = selected;
                    ListItem item = displayedItems.get(position);

                    if (item instanceof NoteDetail) {
                        ((NoteDetail) displayedItems.get(position)).selected = false;

                        // Notify adapter
                        noteAdapter.notifyItemChanged(position);
                        continue;
                    }
                    if (item instanceof NoteRecord) {
                        ((NoteRecord) displayedItems.get(position)).selected = false;

                        // Notify adapter
                        noteAdapter.notifyItemChanged(position);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                logEvent("Error", "IndexOutOfBoundsException handleCloseActionMode HomeActivity");
            }
        }

        // Clear the selection
        selectedPositions.clear();
        // The counters are zeroed even when the loop above failed, so the next selection starts
        // from nothing.
        selectedCount = 0;
        selectedPinnedCount = 0;
        selectedUnpinnedCount = 0;

        // Hide the action mode UI
        m_layout_actionMode.setVisibility(View.GONE);
        // Hides the hold menu and its separator; the add button is shown again just below because
        // showHoldMenu(false, ...) does not restore it.
        showHoldMenu(false, false);

        // Show FAB menu again
        fabMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the entry at selectedPosition out of displayedItems and keeps the headers consistent.
     * The caller must pass the note's real pin state and its current index; the group lists only
     * lose their index-0 entry, because only their sizes are used.
     */
    public final void removeNote(boolean isPinned, int selectedPosition) {
        // A pinned removal moves the second header up one slot, so otherHeader.position drops by one
        // in both pinned branches. An unpinned removal leaves it alone because the header sits
        // before that note.
        if (isPinned) {
            // Remove first placeholder
            this.pinnedNotes.remove(0);
            // If no other pinned note
            if (this.pinnedNotes.size() == 0) {
                // Clear the pinned title
                this.pinnedHeader.text = "";
                // Update title before removing the latest pinned note
                noteAdapter.notifyItemChanged(0, this.pinnedHeader);
                // Remove the pinned note
                this.displayedItems.remove(selectedPosition);
                // Example: pinned [p1] and unpinned [u1, u2] give [pinnedHeader, p1, otherHeader,
                // u1, u2] with position 2. Removing p1 at 1 clears both titles and leaves position
                // 1 over [pinnedHeader, otherHeader, u1, u2].
                noteAdapter.setItems(this.displayedItems);
                noteAdapter.notifyItemRangeRemoved(selectedPosition, 1);
                // Other Title moves up by one
                this.otherHeader.position--;
                /*
                If already have title of unpinned notes before removing the latest note
                 */
                if (!this.otherHeader.text.equals("")) {
                    // Remove title of unpinned notes
                    this.otherHeader.text = "";
                    // Update title while holding the same position
                    noteAdapter.notifyItemChanged(this.otherHeader.position, this.otherHeader);
                }
            } else {
                // Remove pinned note
                this.displayedItems.remove(selectedPosition);
                // Other Title moves up by one
                this.otherHeader.position--;
                noteAdapter.setItems(this.displayedItems);
                noteAdapter.notifyItemRangeRemoved(selectedPosition, 1);
            }
        } else {
            // Remove first placeholder
            this.unpinnedNotes.remove(0);
            // If no other unpinned note
            if (this.unpinnedNotes.size() == 0) {
                // If a list has both pinned and unpinned notes
                if (!this.otherHeader.text.equals("")) {
                    // Remove other title
                    this.otherHeader.text = "";
                    // Update title while holding the same position
                    noteAdapter.notifyItemChanged(this.otherHeader.position, this.otherHeader);
                }
                // Remove unpinned note
                this.displayedItems.remove(selectedPosition);
                // Example: pinned [p1] and unpinned [u1] give [pinnedHeader, p1, otherHeader, u1]
                // with position 2. Removing u1 at 3 clears the second title, and position stays 2
                // because the header sits above the removed note.
                noteAdapter.setItems(this.displayedItems);
                noteAdapter.notifyItemRangeRemoved(selectedPosition, 1);
            } else {
                // Remove unpinned note
                this.displayedItems.remove(selectedPosition);
                noteAdapter.setItems(this.displayedItems);
                noteAdapter.notifyItemRangeRemoved(selectedPosition, 1);
            }
        }
        // Update the empty view
        updateEmptyView();
    }

    /**
     * isPinned is the note's pin state before the edit, not after, and the caller has already
     * taken the old copy out of displayedItems. Going from unpinned to pinned puts the note at
     * index 1 and pushes the second header down, so position rises. Going from pinned to unpinned
     * leaves a gap above the header, so position falls before the note is placed at position + 1.
     */
    public final void moveNote(boolean isPinned, ListItem note) {
        // Insert new position that consider the header kinds then scroll to it
        if (!isPinned) {
            // Put new pinned note to the first of Pinned group
            this.displayedItems.add(1, note);
            // Example: 1 pinned and 2 unpinned give [pinnedHeader, p1, otherHeader, u1, u2] and
            // position 2. The caller takes out u2 at 4, the note goes in at 1, position becomes 3,
            // and the second title stays because u1 remains unpinned.
            noteAdapter.setItems(this.displayedItems);
            noteAdapter.notifyItemInserted(1);
            // Scroll to the pinned note
            scrollToPosition(1);
            // Remove unpinned placeholder
            this.unpinnedNotes.remove(0);
            // Insert new pinned placeholder
            if (note instanceof NoteDetail)
                this.pinnedNotes.add(0, new NoteDetail());
            else this.pinnedNotes.add(0, new NoteRecord());
            // Other Title moves down by one
            this.otherHeader.position++;
            // If only has added one pinned note
            if (this.pinnedNotes.size() == 1) {
                // Update text as title
                this.pinnedHeader.text = getLocalizedContext().getResources().getString(R.string.list_pined_title);
                // Update title while holding the same position
                noteAdapter.notifyItemChanged(0, this.pinnedHeader);
            }
            // If there are still unpinned notes
            if (this.unpinnedNotes.size() != 0) {
                // If haven't added Other Title
                if (this.otherHeader.text.equals("")) {
                    // Update text as title
                    this.otherHeader.text = getLocalizedContext().getResources().getString(R.string.list_other_title);
                    // Insert Other Title
                    noteAdapter.notifyItemChanged(this.otherHeader.position, this.otherHeader);
                }
            } else {
                // If Other Title is not empty
                if (!this.otherHeader.text.equals("")) {
                    // Clear Other Title
                    this.otherHeader.text = "";
                    // Update title while holding the same position
                    noteAdapter.notifyItemChanged(this.otherHeader.position, this.otherHeader);
                }
            }
        } else {
            // Remove pinned placeholder
            this.pinnedNotes.remove(0);
            // Put new unpinned note to the first of Unpinned group
            this.unpinnedNotes.add(0, note);
            // Other Title moves up by one
            this.otherHeader.position--;
            // Put new unpinned note to the first of Unpinned group
            this.displayedItems.add(this.otherHeader.position + 1, note);
            // Example: 1 pinned and 2 unpinned give position 2. The caller removed the pinned copy,
            // position drops to 1, and the note goes in at 2, ahead of the two older unpinned notes.
            // If the pinned group is now empty, both titles are cleared, since a single group
            // shows none.
            noteAdapter.setItems(this.displayedItems);
            noteAdapter.notifyItemInserted(this.otherHeader.position + 1);
            // Scroll to the unpinned note
            scrollToPosition(this.otherHeader.position + 1);
            // If having empty Pinned group
            if (this.pinnedNotes.size() == 0) {
                // Clear pinned title
                this.pinnedHeader.text = "";
                // Update title while holding the same position
                noteAdapter.notifyItemChanged(0, this.pinnedHeader);
                // Clear Other Title
                this.otherHeader.text = "";
                // Update title while holding the same position
                noteAdapter.notifyItemChanged(this.otherHeader.position, this.otherHeader);
            } else {
                // If haven't added Other Title
                if (this.otherHeader.text.equals("")) {
                    // Update text as title
                    this.otherHeader.text = getLocalizedContext().getResources().getString(R.string.list_other_title);
                    // Insert Other Title
                    noteAdapter.notifyItemChanged(this.otherHeader.position, this.otherHeader);
                }
            }
        }
    }

    /**
     * Reverses what onBackPressed shows for the exit screen: the exit layout and both ad layers
     * are hidden, the flag is cleared and the normal status-bar color returns.
     */
    public void hideExitAds() {
        exitAdShowing = false;
        lay_exitapp.setVisibility(View.GONE);
        fl_adplaceholder.setVisibility(View.GONE);
        lay_exit_houseads.setVisibility(View.GONE);
        setStatusBarColor(statusBarColor);
    }

    /**
     * Only the banner container is hidden; the AdView itself is left as it is.
     */
    public void hideBannerAds() {
        lay_ads.setVisibility(View.GONE);
    }

    /**
     * Hide the loading screen and check whether to show the rate dialog
     */
    public final void hideLoadingAds() {
        // In this file it runs when showAdAfterDelay sees the delay pass and, for premium users,
        // after openMenuItem runs an action; both paths end in the rate dialog check.
        lay_loadingads.setVisibility(View.GONE);
        setStatusBarColor(statusBarColor);
        // The dialog is only built for an activity that is not already finishing.
        if (!HomeActivity.this.isFinishing()) {
            checkRateDialog();
        }
    }

    /**
     * id becomes the event name and category is sent as the single content_type parameter; the
     * analytics instance is fetched on every call.
     */
    public void logEvent(String id, String category) {
        Bundle params = StringHelper.createStringBundle("content_type", category);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent(id, params);
    }

    /**
     * Reloads with isArchiveView true, so only archived notes are read. The folder variant (true)
     * also hides the tag dialog button and the add button and shows the archive title; false
     * leaves those views as they were.
     */
    public final void showAchieveView(boolean isAchieveFolder) {
        loadNotes(false, -1L, true);
        if (isAchieveFolder) {
            this.mBtnShowTopDialog.setVisibility(View.GONE);
            this.fabMenu.setVisibility(View.GONE);
            this.mTvAchieveTitle.setVisibility(View.VISIBLE);
        }
        noteAdapter.setItems(this.displayedItems);
        noteAdapter.notifyDataSetChanged();
    }

    /**
     * Does its work 700 ms later through a Handler on the calling thread's looper, clearing and
     * rebuilding topDialogItems before telling topDialogAdapter. Calls made close together each
     * post their own run, and each run clears the list first, so the last run decides what is
     * shown.
     */
    public final void refreshTopDialogItems() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                topDialogItems.clear();
                // In the all-notes view the sizes of the two group lists give the count. Other
                // views show only part of the notes, so the rows whose archive column is 0 are
                // counted in the database instead.
                if (viewMode == ViewMode.VIEW_ALL_NOTE) {
                    int pinnedCount = pinnedNotes.size();
                    int unpinnedCount = unpinnedNotes.size();
                    topDialogItems.add(new NoteSummary(getLocalizedContext().getResources().getString(R.string.all_note_group), unpinnedCount + pinnedCount));
                } else {
                    // Count notes that are not archived
                    SQLiteDatabase db = noteDatabase.getReadableDatabase();
                    // queryNumEntries counts with the bound value 0 for the archive column; the
                    // same count follows for checklists, and the two are summed into the first
                    // row.
                    int unArchivedTextNoteCount = (int) DatabaseUtils.queryNumEntries(db, "TEXT_NOTE", "tnIsAchieved=?", new String[]{String.valueOf(0)});
                    db.close();

                    db = noteDatabase.getReadableDatabase();
                    int unArchivedChecklistCount = (int) DatabaseUtils.queryNumEntries(db, "CHECK_LIST", "checklistIsAchieved =?", new String[]{String.valueOf(0)});
                    db.close();

                    topDialogItems.add(new NoteSummary(getLocalizedContext().getResources().getString(R.string.all_note_group), unArchivedTextNoteCount + unArchivedChecklistCount));
                }

                // Count archived text notes
                SQLiteDatabase db = noteDatabase.getWritableDatabase();
                // Rows are counted by stepping the cursor; an exception resets this count to 0,
                // and the finally block closes both the cursor and the database.
                Cursor c = db.rawQuery("SELECT id FROM TEXT_NOTE WHERE tnIsAchieved =1", null);
                int archivedTextCount = 0;
                try {
                    if (c.moveToFirst()) {
                        do {
                            archivedTextCount++;
                        } while (c.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    archivedTextCount = 0;
                } finally {
                    c.close();
                    db.close();
                }

                // Count archived checklists
                db = noteDatabase.getWritableDatabase();
                c = db.rawQuery("SELECT id FROM CHECK_LIST WHERE checklistIsAchieved =1", null);
                int archivedChecklistCount = 0;
                try {
                    if (c.moveToFirst()) {
                        do {
                            archivedChecklistCount++;
                        } while (c.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    archivedChecklistCount = 0;
                } finally {
                    c.close();
                    db.close();
                }
                int archievedCount = archivedTextCount + archivedChecklistCount;
                topDialogItems.add(new NoteSummary(getLocalizedContext().getResources().getString(R.string.noote_achieve_group), archievedCount));

                // Get untagged checklists
                db = noteDatabase.getWritableDatabase();
                // The untagged queries do not look at the archive flag, so archived notes without
                // a tag are counted here too; an exception is only printed.
                c = db.rawQuery("SELECT id FROM CHECK_LIST WHERE checklistHasTag=0", null);
                int unTaggedChecklistCount = 0;
                try {
                    if (c.moveToFirst()) {
                        do {
                            unTaggedChecklistCount++;
                        } while (c.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    c.close();
                    db.close();
                }

                // Get untagged text notes
                db = noteDatabase.getWritableDatabase();
                c = db.rawQuery("SELECT id FROM TEXT_NOTE WHERE tnHasTag =0", null);
                int unTaggedTextCount = 0;
                try {
                    if (c.moveToFirst()) {
                        do {
                            unTaggedTextCount++;
                        } while (c.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    c.close();
                    db.close();
                }
                topDialogItems.add(new NoteSummary(getLocalizedContext().getResources().getString(R.string.note_no_tag_group), unTaggedChecklistCount + unTaggedTextCount));

                // Count the notes of every tag
                List<NoteSummary> tags = noteDatabase.getTags();
                // The priority field of each tag entry is overwritten with countTagReferences for
                // its noteId before the entries go after the three fixed rows.
                for (int i = 0; i < tags.size(); i++) {
                    int count = noteDatabase.countTagReferences(tags.get(i).noteId);
                    tags.get(i).priority = count;
                }

                // Tags follow the three fixed rows, so a tag's index in the dialog is its index in
                // getTags plus 3.
                topDialogItems.addAll(tags);
                topDialogAdapter.notifyDataSetChanged();
            }
        }, 700L);
    }

    /**
     * Remove a placeholder from the pinned or unpinned group and clear titles that became empty
     *
     * @param isPinned whether the removed note was pinned
     */
    public final void removeFirstNote(boolean isPinned) {
        if (isPinned) {
            this.pinnedNotes.remove(0);
            // The caller has already taken the note out of displayedItems, and a pinned note sat
            // above the second header, so its index drops by one. Example: 2 pinned and 1 unpinned
            // give position 3; removing one pinned note leaves 2.
            this.otherHeader.position--;
            if (this.pinnedNotes.size() == 0) {
                //Update old item first
                this.pinnedHeader.text = "";
                // When the pinned group empties, both titles are cleared; the second header's
                // notify uses the index already lowered above.
                noteAdapter.notifyItemChanged(0, this.pinnedHeader);

                //then update empty group and contain first unpin item now
                this.otherHeader.text = "";
                noteAdapter.notifyItemChanged(this.otherHeader.position, this.otherHeader);
            }
        } else {
            this.unpinnedNotes.remove(0);
            //update headername
            if (this.unpinnedNotes.size() == 0) {
                // An emptied unpinned group clears only the second title; the pinned title is left
                // as it is.
                this.otherHeader.text = "";
                noteAdapter.notifyItemChanged(this.otherHeader.position, this.otherHeader);
            }
        }
        updateEmptyView();
    }

    /**
     * More-options row 0: archives every selected note, or unarchives them in the two archive
     * views. As the editors' ARCHIVE action does, archiving also unpins. Each note then leaves the
     * list the way an archived note does on return from its editor (removeFirstNote).
     */
    public final void archiveSelectedNotes() {
        // Both archive views unarchive; every other view archives.
        boolean unarchive = viewMode == ViewMode.VIEW_ACHIEVE_FOLDER || viewMode == ViewMode.VIEW_ACHIEVE_LABEL;
        // One timestamp is shared by every note changed in this pass.
        String date = AppUtils.getCurrentDateTime();
        // The items are copied out first: each removal shifts the positions after it.
        ArrayList<ListItem> items = new ArrayList<>();
        for (Integer position : selectedPositions) {
            items.add(displayedItems.get(position));
        }
        for (ListItem item : items) {
            boolean pinned;
            if (item instanceof NoteDetail) {
                pinned = ((NoteDetail) item).pinned;
                // The third argument is the new archive flag, and the fourth keeps the pin only
                // when unarchiving, so an archived note is stored unpinned.
                noteDatabase.updateTextNoteState(((NoteDetail) item).id, date, !unarchive, unarchive && pinned);
            } else if (item instanceof NoteRecord) {
                pinned = ((NoteRecord) item).pinned;
                noteDatabase.updateChecklistState(((NoteRecord) item).id, date, !unarchive, unarchive && pinned);
            } else {
                continue;
            }
            // indexOf finds the item where it sits now, after earlier removals in this loop.
            // Example: with selectedPositions [2, 5], removing index 2 first moves the second note
            // to 4, which indexOf returns.
            int index = displayedItems.indexOf(item);
            displayedItems.remove(index);
            noteAdapter.setItems(displayedItems);
            noteAdapter.notifyItemRemoved(index);
            // pinned is the state before this change, so the right group loses an entry and its
            // title is cleared if it empties.
            removeFirstNote(pinned);
        }
        // The archive and all-notes counts in the tag dialog changed, so it is rebuilt;
        // clearSelection(false) follows because the flagged items have left the list.
        refreshTopDialogItems();
        clearSelection(false);
    }

    /**
     * More-options row 1: deletes every selected note as the editors' deleteNote/deleteChecklist
     * do (the row, a checklist's items and item order, the tag links, each tag's count lowered but
     * never below 0, the widget tied to it emptied), then takes it out of the list with removeNote.
     */
    public final void deleteSelectedNotes() {
        // Items are copied out first, as in archiveSelectedNotes, because each removal shifts the
        // positions after it.
        ArrayList<ListItem> items = new ArrayList<>();
        for (Integer position : selectedPositions) {
            items.add(displayedItems.get(position));
        }
        for (ListItem item : items) {
            boolean pinned;
            List<NoteSummary> tags;
            if (item instanceof NoteDetail) {
                long id = ((NoteDetail) item).id;
                pinned = ((NoteDetail) item).pinned;
                // A failed row delete skips that note entirely: its tags, its widget and its list
                // entry are left alone.
                if (!noteDatabase.deleteTextNote(id)) {
                    continue;
                }
                // Tag links are read before they are deleted, since the same list is used below to
                // lower each tag's count.
                tags = noteDatabase.getTagsForTextNote(id);
                for (NoteSummary tag : tags) {
                    noteDatabase.deleteTextNoteTagReference(tag.noteId, id);
                }
                // The second argument is the note type, 1 for text notes and 2 for checklists as
                // elsewhere in this class. A positive id means a widget shows this note; its link
                // is deleted and the widget is updated with -1 as its note.
                int widgetId = noteDatabase.getWidgetIdForNote(id, 1);
                if (widgetId > 0) {
                    noteDatabase.deleteWidgetReference(widgetId);
                    AddTextNoteActivity.updateWidget(widgetId, getPackageName(), this, -1, 1);
                }
            } else if (item instanceof NoteRecord) {
                long id = ((NoteRecord) item).id;
                pinned = ((NoteRecord) item).pinned;
                if (!noteDatabase.deleteChecklist(id)) {
                    continue;
                }
                // The checklist's own items and its stored item order are removed next, before its
                // tag links.
                noteDatabase.deleteChecklistNotes(id);
                noteDatabase.deleteCheckboxIdsSorted(id);
                tags = noteDatabase.getTagsForChecklist(id);
                for (NoteSummary tag : tags) {
                    noteDatabase.deleteChecklistTagReference(tag.noteId, id);
                }
                int widgetId = noteDatabase.getWidgetIdForNote(id, 2);
                if (widgetId > 0) {
                    noteDatabase.deleteWidgetReference(widgetId);
                    AddChecklistNoteActivity.updateWidget(widgetId, getPackageName(), this, -1L, 2);
                }
            } else {
                continue;
            }
            // Example: a tag whose priority is 3 is written back as 2, and one at 0 stays 0.
            for (NoteSummary tag : tags) {
                noteDatabase.updateUserTagCount(tag.noteId, Math.max(tag.priority - 1, 0));
            }
            // removeNote gets the item's current index, which earlier removals in this loop may
            // have changed, and adjusts the group sizes and headers.
            removeNote(pinned, displayedItems.indexOf(item));
        }
        refreshTopDialogItems();
        clearSelection(false);
    }

    /**
     * Rebuilds pinnedNotes, unpinnedNotes and displayedItems from the database. An itemID other
     * than -1 loads the notes linked to that tag; otherwise isUntagged loads notes with no tag,
     * and with neither, isArchiveView picks archived or unarchived notes. Every branch sets
     * textGroup and checklistGroup, after which images and reminders are attached, the groups are
     * merged and sorted, and the flat list with its two headers is laid out.
     */
    public final void loadNotes(boolean isUntagged, long itemID, boolean isArchiveView) {
        this.pinnedNotes = new ArrayList<>();
        this.unpinnedNotes = new ArrayList<>();
        this.displayedItems = new ArrayList<>();

        // A tag id takes precedence; isUntagged and isArchiveView are ignored in this branch, and
        // the archive flag is not filtered on.
        if (itemID != -1L) {
            /*
            Get all notes from Database belongs to specified labels
             */
            ArrayList<ListItem> unpin = new ArrayList<>();
            ArrayList<ListItem> pin = new ArrayList<>();

            /*
            Get all text notes from Database
             */
            SQLiteDatabase db = this.noteDatabase.getWritableDatabase();
            // The join returns one row per matching TAG_REFERENCE row, so a text note linked to
            // this tag twice would appear twice.
            String sql = "SELECT " +
                    "t.id, " +
                    "t.tnTitle, " +
                    "t.tnContent, " +
                    "t.tnDateModified, " +
                    "t.tnPinState, " +
                    "t.tnHasTag, " +
                    "t.tnImageArrayId, " +
                    "t.tnIsAchieved, " +
                    "t.tnColorBg, " +
                    "t.tnPassword " +
                    "FROM TEXT_NOTE t, TAG_REFERENCE r " +
                    "WHERE t.id = r.textnoteId AND r.tagId = '" + itemID + "'";
            Cursor c = db.rawQuery(sql, null);
            try {
                if (c.moveToFirst()) {
                    // The first columns are read by position to match the select list: 0 id, 1
                    // title, 2 content, 3 date, 4 pin state, 6 image ids. Color and password are
                    // looked up by name.
                    int colorBgIndex = c.getColumnIndex("tnColorBg");
                    int passwordIndex = c.getColumnIndex("tnPassword");
                    do {
                        NoteDetail tn = new NoteDetail();
                        tn.id = c.getLong(0);
                        tn.title = c.getString(1);
                        tn.content = c.getString(2);
                        tn.dateModified = c.getString(3);
                        // Only a stored 1 counts as pinned; any other value lands in the unpinned
                        // list.
                        tn.pinned = c.getInt(4) == 1;
                        tn.imageArrayId = c.getString(6);
                        tn.colorBg = c.getString(colorBgIndex);
                        tn.setPassword(c.getString(passwordIndex));

                        // Put All data into group
                        if (tn.pinned) pin.add(tn);
                        else unpin.add(tn);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
                db.close();
            }
            // ItemLists takes the unpinned list first and the pinned list second.
            this.textGroup = new ItemLists(unpin, pin);
            /*
            Get all checklists from Database
             */
            pin = new ArrayList<>();
            unpin = new ArrayList<>();

            db = this.noteDatabase.getWritableDatabase();
            // Checklists have no content column, so their positions differ from text notes: 0 id,
            // 1 name, 2 date, 3 pin state, 5 image ids.
            sql = "SELECT " +
                    "t.id, " +
                    "t.checklistName, " +
                    "t.checklistDateModified, " +
                    "t.checklistPinState, " +
                    "t.checklistHasTag, " +
                    "t.checklistImageArrayId, " +
                    "t.checklistIsAchieved, " +
                    "t.checklistColorBg, " +
                    "t.checklistPassword " +
                    "FROM CHECK_LIST t, TAG_REFERENCE r " +
                    "WHERE t.id = r.checklistId AND r.tagId = '" + itemID + "'";
            c = db.rawQuery(sql, null);
            try {
                if (c.moveToFirst()) {
                    int colorBgIndex = c.getColumnIndex("checklistColorBg");
                    int passwordIndex = c.getColumnIndex("checklistPassword");
                    do {
                        NoteRecord ck = new NoteRecord();
                        ck.id = c.getLong(0);
                        ck.title = c.getString(1);
                        ck.dateModified = c.getString(2);
                        ck.pinned = c.getInt(3) == 1;
                        ck.imageArrayId = c.getString(5);
                        ck.colorBg = c.getString(colorBgIndex);
                        ck.setPassword(c.getString(passwordIndex));

                        if (ck.pinned) pin.add(ck);
                        else unpin.add(ck);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
                db.close();
            }
            this.checklistGroup = new ItemLists(unpin, pin);
        } else if (isUntagged) {
            ArrayList<ListItem> unpin = new ArrayList<>();
            ArrayList<ListItem> pin = new ArrayList<>();

            SQLiteDatabase db = this.noteDatabase.getWritableDatabase();
            // SELECT * is read with the same positions 0 to 4 and 6 as the tag query, so
            // TEXT_NOTE's first columns must be in that same order.
            String sql = "SELECT * FROM TEXT_NOTE WHERE tnHasTag =0";
            Cursor c = db.rawQuery(sql, null);
            try {
                if (c.moveToFirst()) {
                    int colorBgIndex = c.getColumnIndex("tnColorBg");
                    int passwordIndex = c.getColumnIndex("tnPassword");
                    do {
                        NoteDetail tn = new NoteDetail();
                        tn.id = c.getLong(0);
                        tn.title = c.getString(1);
                        tn.content = c.getString(2);
                        tn.dateModified = c.getString(3);
                        tn.pinned = c.getInt(4) == 1;
                        tn.imageArrayId = c.getString(6);
                        tn.colorBg = c.getString(colorBgIndex);
                        tn.setPassword(c.getString(passwordIndex));

                        // Put All data into group
                        if (tn.pinned) pin.add(tn);
                        else unpin.add(tn);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
                db.close();
            }

            this.textGroup = new ItemLists(unpin, pin);
            pin = new ArrayList<>();
            unpin = new ArrayList<>();

            db = this.noteDatabase.getWritableDatabase();
            // As with text notes, the positions read after SELECT * must match CHECK_LIST's column
            // order, the same one the tag query lists.
            sql = "SELECT * FROM CHECK_LIST WHERE checklistHasTag=0";
            c = db.rawQuery(sql, null);
            try {
                if (c.moveToFirst()) {
                    int colorBgIndex = c.getColumnIndex("checklistColorBg");
                    int passwordIndex = c.getColumnIndex("checklistPassword");
                    do {
                        NoteRecord ck = new NoteRecord();
                        ck.id = c.getLong(0);
                        ck.title = c.getString(1);
                        ck.dateModified = c.getString(2);
                        ck.pinned = c.getInt(3) == 1;
                        ck.imageArrayId = c.getString(5);
                        ck.colorBg = c.getString(colorBgIndex);
                        ck.setPassword(c.getString(passwordIndex));

                        // Put All data into group
                        if (ck.pinned) pin.add(ck);
                        else unpin.add(ck);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
                db.close();
            }
            this.checklistGroup = new ItemLists(unpin, pin);
        } else if (!isArchiveView) {
            // These database calls return groups already split by pin state, in the same shape the
            // branches above build by hand.
            this.textGroup = this.noteDatabase.getUnachievedTextNotes();
            this.checklistGroup = this.noteDatabase.getUnachievedChecklists();
        } else {
            // Get archived notes
            this.textGroup = this.noteDatabase.getAchievedTextNotes();
            this.checklistGroup = this.noteDatabase.getAchievedChecklists();
            this.pinnedHeader.text = "";
            this.otherHeader.text = "";
        }

        /*
        Load pinned checklist rows and images
         */
        List<ListItem> pinnedChecklists = this.checklistGroup.pinnedItems;
        // Each pinned checklist gets its items in the saved order through sortByIdOrder, then up
        // to four images.
        for (int index = 0; index < pinnedChecklists.size(); index++) {
            NoteRecord ck = (NoteRecord) pinnedChecklists.get(index);
            // Renew pinned model containing all list data
            ck.items = AppUtils.sortByIdOrder(this.noteDatabase.getChecklistNotes(ck.id), this.noteDatabase.getCheckboxIdsSorted(ck.id));
            // The text from getFooter is parsed as a list of image attachment ids; an empty string
            // means the note has no images.
            String text = ck.getFooter();
            // Split string to positions
            if (!text.equals("")) {
                // Only the first four ids are loaded, into image1 to image4. Example: five ids
                // fill all four fields and the fifth is not loaded; an id with no stored
                // attachment leaves its field as it was.
                int[] positions = AppUtils.parseIntArray(text);
                // If has only 1 image
                if (positions.length == 1) {
                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                    if (bitmap1 != null) {
                        ck.image1 = bitmap1;
                    }
                    /*
                     If has 2 positions of 2 images
                     */
                } else if (positions.length == 2) {
                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                    if (bitmap1 != null) {
                        ck.image1 = bitmap1;
                    }
                    Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                    if (bitmap2 != null) {
                        ck.image2 = bitmap2;
                    }
                     /*
                     If has 3 positions of 3 images
                     */
                } else if (positions.length == 3) {
                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                    if (bitmap1 != null) {
                        ck.image1 = bitmap1;
                    }
                    Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                    if (bitmap2 != null) {
                        ck.image2 = bitmap2;
                    }
                    Bitmap bitmap3 = loadRotatedBitmap(positions[2]);
                    if (bitmap3 != null) {
                        ck.image3 = bitmap3;
                    }
                     /*
                     If has 4 positions of 4 images or more
                     */
                } else if (positions.length >= 4) {
                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                    if (bitmap1 != null) {
                        ck.image1 = bitmap1;
                    }
                    Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                    if (bitmap2 != null) {
                        ck.image2 = bitmap2;
                    }
                    Bitmap bitmap3 = loadRotatedBitmap(positions[2]);
                    if (bitmap3 != null) {
                        ck.image3 = bitmap3;
                    }
                    Bitmap bitmap4 = loadRotatedBitmap(positions[3]);
                    if (bitmap4 != null) {
                        ck.image4 = bitmap4;
                    }
                }
            }
        }

        /*
        Load unpinned checklist rows and images
         */
        List<ListItem> unpinnedChecklists = this.checklistGroup.unpinnedItems;
        // Same steps for unpinned checklists: ordered items first, then up to four images.
        for (int index = 0; index < unpinnedChecklists.size(); index++) {
            NoteRecord ck = (NoteRecord) unpinnedChecklists.get(index);
            // Renew unpinned model containing all list data
            ck.items = AppUtils.sortByIdOrder(this.noteDatabase.getChecklistNotes(ck.id), this.noteDatabase.getCheckboxIdsSorted(ck.id));
            String text = ck.getFooter();
            // Split string to positions
            if (!text.equals("")) {
                int[] positions = AppUtils.parseIntArray(text);
                // If has only 1 image
                if (positions.length == 1) {
                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                    if (bitmap1 != null) {
                        ck.image1 = bitmap1;
                    }
                    /*
                     If has 2 positions of 2 images
                     */
                } else if (positions.length == 2) {
                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                    if (bitmap1 != null) {
                        ck.image1 = bitmap1;
                    }
                    Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                    if (bitmap2 != null) {
                        ck.image2 = bitmap2;
                    }
                     /*
                     If has 3 positions of 3 images
                     */
                } else if (positions.length == 3) {
                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                    if (bitmap1 != null) {
                        ck.image1 = bitmap1;
                    }
                    Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                    if (bitmap2 != null) {
                        ck.image2 = bitmap2;
                    }
                    Bitmap bitmap3 = loadRotatedBitmap(positions[2]);
                    if (bitmap3 != null) {
                        ck.image3 = bitmap3;
                    }
                     /*
                     If has 4 positions of 4 images or more
                     */
                } else if (positions.length >= 4) {
                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                    if (bitmap1 != null) {
                        ck.image1 = bitmap1;
                    }
                    Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                    if (bitmap2 != null) {
                        ck.image2 = bitmap2;
                    }
                    Bitmap bitmap3 = loadRotatedBitmap(positions[2]);
                    if (bitmap3 != null) {
                        ck.image3 = bitmap3;
                    }
                    Bitmap bitmap4 = loadRotatedBitmap(positions[3]);
                    if (bitmap4 != null) {
                        ck.image4 = bitmap4;
                    }
                }
            }
        }

        /*
        Check and Update New Reminder Data
         */
        for (int index = 0; index < pinnedChecklists.size(); index++) {
            // Reminder type 2 is used for checklists and 1 for text notes; a missing reminder
            // leaves the field unchanged.
            ReminderData reminder = this.noteDatabase.getReminderForNote(((NoteRecord) pinnedChecklists.get(index)).id, 2);
            if (reminder != null) {
                ((NoteRecord) pinnedChecklists.get(index)).reminder = reminder;
            }
        }
        for (int index = 0; index < unpinnedChecklists.size(); index++) {
            ReminderData reminder = this.noteDatabase.getReminderForNote(((NoteRecord) unpinnedChecklists.get(index)).id, 2);
            if (reminder != null) {
                ((NoteRecord) unpinnedChecklists.get(index)).reminder = reminder;
            }
        }

        /*
        Load pinned text note images
         */
        List<ListItem> pinnedTextNotes = this.textGroup.pinnedItems;
        // Text notes carry no item list, so only their images are loaded.
        for (int index = 0; index < pinnedTextNotes.size(); index++) {
            NoteDetail tn = (NoteDetail) pinnedTextNotes.get(index);
            String text = tn.getFooter();
            // Split string to positions
            if (!text.equals("")) {
                int[] positions = AppUtils.parseIntArray(text);
                // If has only 1 image
                if (positions.length == 1) {
                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                    if (bitmap1 != null) {
                        tn.image1 = bitmap1;
                    }
                    /*
                     If has 2 positions of 2 images
                     */
                } else if (positions.length == 2) {
                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                    if (bitmap1 != null) {
                        tn.image1 = bitmap1;
                    }
                    Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                    if (bitmap2 != null) {
                        tn.image2 = bitmap2;
                    }
                     /*
                     If has 3 positions of 3 images
                     */
                } else if (positions.length == 3) {
                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                    if (bitmap1 != null) {
                        tn.image1 = bitmap1;
                    }
                    Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                    if (bitmap2 != null) {
                        tn.image2 = bitmap2;
                    }
                    Bitmap bitmap3 = loadRotatedBitmap(positions[2]);
                    if (bitmap3 != null) {
                        tn.image3 = bitmap3;
                    }
                     /*
                     If has 4 positions of 4 images or more
                     */
                } else if (positions.length >= 4) {
                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                    if (bitmap1 != null) {
                        tn.image1 = bitmap1;
                    }
                    Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                    if (bitmap2 != null) {
                        tn.image2 = bitmap2;
                    }
                    Bitmap bitmap3 = loadRotatedBitmap(positions[2]);
                    if (bitmap3 != null) {
                        tn.image3 = bitmap3;
                    }
                    Bitmap bitmap4 = loadRotatedBitmap(positions[3]);
                    if (bitmap4 != null) {
                        tn.image4 = bitmap4;
                    }
                }
            }
        }

        /*
        Load unpinned text note images
         */
        List<ListItem> unpinnedTextNotes = this.textGroup.unpinnedItems;
        for (int index = 0; index < unpinnedTextNotes.size(); index++) {
            NoteDetail tn = (NoteDetail) unpinnedTextNotes.get(index);
            String text = tn.getFooter();
            // Split string to positions
            if (!text.equals("")) {
                int[] positions = AppUtils.parseIntArray(text);
                // If has only 1 image
                if (positions.length == 1) {
                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                    if (bitmap1 != null) {
                        tn.image1 = bitmap1;
                    }
                    /*
                     If has 2 positions of 2 images
                     */
                } else if (positions.length == 2) {
                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                    if (bitmap1 != null) {
                        tn.image1 = bitmap1;
                    }
                    Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                    if (bitmap2 != null) {
                        tn.image2 = bitmap2;
                    }
                     /*
                     If has 3 positions of 3 images
                     */
                } else if (positions.length == 3) {
                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                    if (bitmap1 != null) {
                        tn.image1 = bitmap1;
                    }
                    Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                    if (bitmap2 != null) {
                        tn.image2 = bitmap2;
                    }
                    Bitmap bitmap3 = loadRotatedBitmap(positions[2]);
                    if (bitmap3 != null) {
                        tn.image3 = bitmap3;
                    }
                     /*
                     If has 4 positions of 4 images or more
                     */
                } else if (positions.length >= 4) {
                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                    if (bitmap1 != null) {
                        tn.image1 = bitmap1;
                    }
                    Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                    if (bitmap2 != null) {
                        tn.image2 = bitmap2;
                    }
                    Bitmap bitmap3 = loadRotatedBitmap(positions[2]);
                    if (bitmap3 != null) {
                        tn.image3 = bitmap3;
                    }
                    Bitmap bitmap4 = loadRotatedBitmap(positions[3]);
                    if (bitmap4 != null) {
                        tn.image4 = bitmap4;
                    }
                }
            }
        }

        /*
        Check and Update New Reminder Data
         */
        for (int index = 0; index < pinnedTextNotes.size(); index++) {
            ReminderData reminder = this.noteDatabase.getReminderForNote(((NoteDetail) pinnedTextNotes.get(index)).id, 1);
            if (reminder != null)
                ((NoteDetail) pinnedTextNotes.get(index)).reminder = reminder;
        }
        for (int index = 0; index < unpinnedTextNotes.size(); index++) {
            ReminderData reminder = this.noteDatabase.getReminderForNote(((NoteDetail) unpinnedTextNotes.get(index)).id, 1);
            if (reminder != null)
                ((NoteDetail) unpinnedTextNotes.get(index)).reminder = reminder;
        }

        // Add data to group
        this.pinnedNotes.addAll(pinnedTextNotes);
        // Text notes and checklists are merged into one list per group and sorted together, so the
        // two kinds interleave by date.
        this.pinnedNotes.addAll(pinnedChecklists);

        // Sort, newest first
        Collections.sort(this.pinnedNotes, new NoteDateComparator());

        this.unpinnedNotes.addAll(unpinnedTextNotes);
        this.unpinnedNotes.addAll(unpinnedChecklists);

        // Same newest-first ordering as the pinned group.
        Collections.sort(this.unpinnedNotes, new NoteDateComparator());

        // Update group
        if (this.pinnedNotes.size() != 0) {
            this.pinnedHeader.text = getLocalizedContext().getResources().getString(R.string.list_pined_title);
        } else {
            this.pinnedHeader.text = "";
        }
        // The first header always sits at index 0, with empty text when there are no pinned notes,
        // so pinned notes start at index 1.
        this.pinnedHeader.position = 0;
        this.displayedItems.add(this.pinnedHeader);
        this.displayedItems.addAll(this.pinnedNotes);
        // otherHeader.position holds the index of the second header in displayedItems, so it always
        // equals the pinned count plus one. With 2 pinned notes the list is [pinnedHeader, p1, p2,
        // otherHeader, u1, ...], position is 3, and the newest unpinned note sits at position + 1 = 4.
        // insertNote, removeNote, moveNote and removeFirstNote shift it by hand whenever the
        // pinned part changes, and any new edit above the second header has to do the same.
        this.otherHeader.position = this.pinnedNotes.size() + 1;
        // The second title needs both groups to be non-empty. With only unpinned notes neither
        // header has text; with only pinned notes the first title still shows.
        if (this.unpinnedNotes.size() != 0 && this.pinnedNotes.size() != 0) {
            this.otherHeader.text = getLocalizedContext().getResources().getString(R.string.list_other_title);
        } else {
            this.otherHeader.text = "";
        }
        // The second header is added even when it has no text, so displayedItems holds at least
        // the two headers; updateEmptyView relies on that.
        this.displayedItems.add(this.otherHeader);
        this.displayedItems.addAll(this.unpinnedNotes);

        // Update the empty view
        updateEmptyView();
    }

    /**
     * Exceptions from the RecyclerView are printed and otherwise ignored, so a scroll to a bad
     * index does not end the activity.
     */
    public final void scrollToPosition(int position) {
        try {
            mRcUserNotes.smoothScrollToPosition(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Check rate dialog
     */
    public void checkRateDialog() {
        // The counter under key_check_boxrate rises by one per call while SplashActivity.rateCheckDone
        // is 0. The dialog comes up when the counter is a positive multiple of 3. Setting
        // rateCheckDone to 1 stops both for as long as it stays 1. Example: calls at 0, 1 and 2 raise
        // it to 3, and the next call shows the dialog and leaves it at 3. If the AppUtils.isNetworkConnected check fails
        // at 3, the counter moves to 4 and the next chance is at 6.
        PreferenceStore ps = new PreferenceStore(getApplicationContext());
        // The counter is read through PreferenceStore under key_check_boxrate and is only raised
        // in the else branch below.
        int rateCounter = ps.prefs.getInt(this.key_check_boxrate, 0);

        // Show rate box on every third counted launch while online
        if ((rateCounter % 3 == 0) && (AppUtils.isNetworkConnected(HomeActivity.this)) && (rateCounter > 0)) {
            // rateCheckDone is a static on SplashActivity, so once it is 1, neither the dialog nor
            // the counter increment happens again while it stays 1.
            if (SplashActivity.rateCheckDone == 0 && rateCounter > 0) {
                SplashActivity.rateCheckDone = 1;

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(this.boxrate_thank + " " + this.app_name + this.boxrate_next_thank);
                builder.setTitle(this.boxrate_title);
                // Not cancelable, so the dialog closes only through one of its two buttons, each
                // of which is handed the same PreferenceStore.
                builder.setCancelable(false);
                builder.setNegativeButton(this.boxrate_btn_dekhikhac, new RateCancelClickListener(this, ps));
                builder.setPositiveButton(this.boxrate_btn_rate5star, new RateYesClickListener(this, ps));
                builder.show();
            }

        } else {
            // When the dialog is not due, the counter is raised here instead, once while
            // rateCheckDone is 0.
            if (SplashActivity.rateCheckDone == 0) {
                SplashActivity.rateCheckDone = 1;
                ps.putInt(this.key_check_boxrate, rateCounter + 1);
            }
        }
    }

    /**
     * Shows or hides the bottom hold menu and its separator. When shown, it sets pinActionState
     * and switches the pin entry's text and icon between pin and unpin; the views are looked up on
     * every call.
     */
    public final void showHoldMenu(boolean isShowHoldMenu, boolean isPinned) {
        View separate = findViewById(R.id.view_separate_hold_menu);
        LinearLayout holdMenu = (LinearLayout) findViewById(R.id.home_hold_menu);
        if (isShowHoldMenu) {
            pinActionState = isPinned ? 1 : 0;

            TextView pinTxt = (TextView) findViewById(R.id.home_tv_action_hold_pin);
            ImageView pinImg = (ImageView) findViewById(R.id.home_ic_action_hold_pin);
            pinTxt.setText(isPinned ? getLocalizedContext().getResources().getString(R.string.home_action_hold_unpin) : getLocalizedContext().getResources().getString(R.string.home_action_hold_pin));
            pinImg.setImageResource(isPinned ? R.drawable.ic_action_unpin_hold : R.drawable.ic_action_pin_hold);

            holdMenu.setVisibility(View.VISIBLE);
            separate.setVisibility(View.VISIBLE);
            // The add button stays hidden while the hold menu is up; clearSelection brings it
            // back.
            this.fabMenu.setVisibility(View.GONE);
        } else {
            holdMenu.setVisibility(View.GONE);
            separate.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the guide image for step 0 or 1, the vi image when language is vi and the en image
     * otherwise; any other step loads nothing. guideStep is raised in every case.
     */
    public final void showGuideImage(int step) {
        switch (step) {
            case 0:
                if (this.language.equals("vi"))
                    Glide.with(HomeActivity.this)
                            .load(R.drawable.ic_help_home_hold_vi)
                            .into(imgHomeGuide);
                else
                    Glide.with(HomeActivity.this)
                            .load(R.drawable.ic_help_home_hold_en)
                            .into(imgHomeGuide);
                break;
            case 1:
                if (this.language.equals("vi"))
                    Glide.with(HomeActivity.this)
                            .load(R.drawable.ic_help_home_vi)
                            .placeholder(R.drawable.glide_place_holder)
                            .into(imgHomeGuide);
                else
                    Glide.with(HomeActivity.this)
                            .load(R.drawable.ic_help_home_en)
                            .placeholder(R.drawable.glide_place_holder)
                            .into(imgHomeGuide);
                break;
        }
        this.guideStep++;
    }

    /**
     * Entry point for actions that may be preceded by an interstitial: non-premium users get
     * InterstitialManager.showAd with a ModeChangeCallback carrying the action.
     */
    public final void openMenuItem(MenuAction type) {
        // Premium users skip the interstitial
        if (HomeActivity.isPremium) {
            // Premium users get the action at once, then hideLoadingAds, which hides the loading
            // layer and checks the rate dialog.
            performMenuAction(type);
            hideLoadingAds();
            return;
        }
        InterstitialManager.getInstance().showAd(HomeActivity.this, new ModeChangeCallback(this, type));
    }

    public final void updateEmptyView() {
        // Two entries are always the headers, so a size of 2 or less means no notes. Example:
        // [pinnedHeader, otherHeader] shows the message; one added note makes the size 3 and hides
        // it.
        if (this.displayedItems.size() > 2) {
            ((LinearLayout) findViewById(R.id.home_layout_no_note_message)).setVisibility(View.GONE);
        } else {
            LinearLayout noNoteView = (LinearLayout) findViewById(R.id.home_layout_no_note_message);
            TextView noNoteTxt = (TextView) findViewById(R.id.home_tv_notify_no_note_exist);

            // The message follows the view: all notes, either archive view, the untagged view, and
            // anything else, a tag or VIEW_OTHER, which gets the in-label text.
            if (this.viewMode == ViewMode.VIEW_ALL_NOTE)
                noNoteTxt.setText(getLocalizedContext().getResources().getString(R.string.no_note_message));
            else if (this.viewMode == ViewMode.VIEW_ACHIEVE_FOLDER || this.viewMode == ViewMode.VIEW_ACHIEVE_LABEL)
                noNoteTxt.setText(getLocalizedContext().getResources().getString(R.string.no_archive_note_message));
            else if (this.viewMode == ViewMode.VIEW_UNLABELED_NOTE)
                noNoteTxt.setText(getLocalizedContext().getResources().getString(R.string.no_note_unlabeled_message));
            else
                noNoteTxt.setText(getLocalizedContext().getResources().getString(R.string.no_note_in_label_message));

            noNoteView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // Runs before onCreate, so the preferences are read through the base context passed in;
        // the values set here feed the locale wrapper, the binders' font size and the guide.
        SharedPreferences preferences = StringHelper.getPrefsForPackage(base, new StringBuilder(), "_preferences", 0);
        this.language = preferences.getString("USER_LANGUAGE", "");
        this.fontSize = preferences.getInt("USER_FONT_SIZE", 0);
        this.guideHidden = preferences.getBoolean("SHOULD_HIDE_GUIDE_HOME", false);
        // A stored size of 0 or less, which includes a missing key, falls back to 17.
        if (this.fontSize <= 0) this.fontSize = 17;
        // With no stored language, a device language of vi gives vi and any other gives en.
        if (this.language.equals("")) {
            String isoCode = Locale.getDefault().getLanguage();
            if (isoCode.equals("vi")) this.language = "vi";
            else this.language = "en";
        }
        // Wrapping the base context makes this activity's own resources use the chosen language as
        // well.
        super.attachBaseContext(AppUtils.wrapWithLocale(base, this.language));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down while the add menu is expanded is checked; every other event passes
        // through normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && this.fabMenu.isExpanded()) {
            Rect resultRect = new Rect();
            this.fabMenu.getGlobalVisibleRect(resultRect);
            if (!resultRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                // Touch outside the expanded FAB menu only collapses it
                this.fabMenu.collapse();
                // Returning false without calling super keeps the touch from reaching the views
                // under it, so the tap only closes the menu.
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The defaults of -1 mean no note id, action or archive flag; they stay so when data is
        // null, and with no id no list change is made.
        long addedNoteId = -1L;
        int noteActionType = -1;
        int preAchieveFlag = -1;
        // A result of 503 with SETTING_CHANGE_FLAG true rebuilds the activity, so
        // attachBaseContext and onCreate read the preferences again.
        if (requestCode == 503 && resultCode == RESULT_OK) {
            // Reload if the user changed language or theme
            if (data != null && data.getBooleanExtra("SETTING_CHANGE_FLAG", false)) {
                Log.i("LANG STATE", "Reload");
                recreate();
            }
        } else if (requestCode == 500 && resultCode == RESULT_OK) {
            // After a backup result the flag is set before recreate, so onSaveInstanceState stores
            // it and the new onCreate reschedules the reminders.
            this.isRestoring = true;
            // Cancel every scheduled reminder before the activity is rebuilt
            for (ReminderData reminder : new NoteDatabase(this).getReminders()) {
                // Each PendingIntent uses the reminder id cast to int as its request code and
                // targets RemindReceiver; AlarmManager.cancel removes alarms set with an equal
                // PendingIntent. The reminders are listed through a new NoteDatabase.
                Intent alarmIntent = new Intent(this, RemindReceiver.class);
                PendingIntent broadcast = PendingIntent.getBroadcast(this, (int) reminder.id, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null && broadcast != null) {
                    alarmManager.cancel(broadcast);
                }
            }
            recreate();
        } else if (requestCode == 111 || requestCode == 222 || requestCode == 911) {
            if (resultCode == RESULT_OK) {
                // Check if there is any data to update
                if (data != null) {
                    // NOTE_ACTION is 1 for a new note, 2 for an edit and 3 for a delete in the
                    // cases below, and NOTE_ACHIEVE_FLAG 4 marks a note archived in the editor.
                    addedNoteId = data.getLongExtra("NOTE_ID", -1L);
                    noteActionType = data.getIntExtra("NOTE_ACTION", -1);
                    preAchieveFlag = data.getIntExtra("NOTE_ACHIEVE_FLAG", -1);
                }
                // Action 6 switches to VIEW_OTHER, so the default branch below reloads the
                // all-notes list from scratch.
                if (noteActionType == 6)
                    this.viewMode = ViewMode.VIEW_OTHER;

                // Check View Mode
                switch (this.viewMode) {
                    case VIEW_ALL_NOTE:
                        // The list is patched in place only in the all-notes view; the archive
                        // views reload, and any other view goes back to all notes.
                        if (this.pendingNoteType == 1) {
                            // Text note
                            if (addedNoteId != -1L) {
                                switch (noteActionType) {
                                    case 1: {
                                        // Add new note unless it was archived
                                        if (preAchieveFlag != 4) {
                                            NoteDetail tn = this.noteDatabase.getTextNote(addedNoteId);
                                            // A null title skips the insert; otherwise images and
                                            // the reminder are attached before insertNote places
                                            // the note at the top of its group.
                                            if (tn.getTitle() != null) {
                                                String text = tn.getFooter();
                                                // Split string to positions
                                                if (!text.equals("")) {
                                                    int[] positions = AppUtils.parseIntArray(text);
                                                    // If has only 1 image
                                                    if (positions.length == 1) {
                                                        Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                                                        if (bitmap1 != null) {
                                                            tn.image1 = bitmap1;
                                                        }
                                                        /*
                                                         If has 2 positions of 2 images
                                                         */
                                                    } else if (positions.length == 2) {
                                                        Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                                                        if (bitmap1 != null) {
                                                            tn.image1 = bitmap1;
                                                        }
                                                        Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                                                        if (bitmap2 != null) {
                                                            tn.image2 = bitmap2;
                                                        }
                                                        /*
                                                         If has 3 positions of 3 images
                                                         */
                                                    } else if (positions.length == 3) {
                                                        Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                                                        if (bitmap1 != null) {
                                                            tn.image1 = bitmap1;
                                                        }
                                                        Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                                                        if (bitmap2 != null) {
                                                            tn.image2 = bitmap2;
                                                        }
                                                        Bitmap bitmap3 = loadRotatedBitmap(positions[2]);
                                                        if (bitmap3 != null) {
                                                            tn.image3 = bitmap3;
                                                        }
                                                        /*
                                                         If has 4 positions of 4 images or more
                                                         */
                                                    } else if (positions.length >= 4) {
                                                        Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                                                        if (bitmap1 != null) {
                                                            tn.image1 = bitmap1;
                                                        }
                                                        Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                                                        if (bitmap2 != null) {
                                                            tn.image2 = bitmap2;
                                                        }
                                                        Bitmap bitmap3 = loadRotatedBitmap(positions[2]);
                                                        if (bitmap3 != null) {
                                                            tn.image3 = bitmap3;
                                                        }
                                                        Bitmap bitmap4 = loadRotatedBitmap(positions[3]);
                                                        if (bitmap4 != null) {
                                                            tn.image4 = bitmap4;
                                                        }
                                                    }
                                                }
                                                ReminderData reminder = this.noteDatabase.getReminderForNote(addedNoteId, 1);
                                                if (reminder != null) {
                                                    tn.reminder = reminder;
                                                }
                                                // tn.pinned decides the group, and insertNote also
                                                // fills in any header titles the new group needs.
                                                insertNote(tn.pinned, tn);
                                            }
                                        }
                                        break;
                                    }
                                    case 2: {
                                        // Update existing note
                                        NoteDetail tn = this.noteDatabase.getTextNote(addedNoteId);
                                        String text = tn.getFooter();
                                        // Split string to positions
                                        if (!text.equals("")) {
                                            int[] positions = AppUtils.parseIntArray(text);
                                            // If has only 1 image
                                            if (positions.length == 1) {
                                                Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                                                if (bitmap1 != null) {
                                                    tn.image1 = bitmap1;
                                                }
                                                /*
                                                 If has 2 positions of 2 images
                                                 */
                                            } else if (positions.length == 2) {
                                                Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                                                if (bitmap1 != null) {
                                                    tn.image1 = bitmap1;
                                                }
                                                Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                                                if (bitmap2 != null) {
                                                    tn.image2 = bitmap2;
                                                }
                                                 /*
                                                 If has 3 positions of 3 images
                                                 */
                                            } else if (positions.length == 3) {
                                                Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                                                if (bitmap1 != null) {
                                                    tn.image1 = bitmap1;
                                                }
                                                Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                                                if (bitmap2 != null) {
                                                    tn.image2 = bitmap2;
                                                }
                                                Bitmap bitmap3 = loadRotatedBitmap(positions[2]);
                                                if (bitmap3 != null) {
                                                    tn.image3 = bitmap3;
                                                }
                                                 /*
                                                 If has 4 positions of 4 images or more
                                                 */
                                            } else if (positions.length >= 4) {
                                                Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                                                if (bitmap1 != null) {
                                                    tn.image1 = bitmap1;
                                                }
                                                Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                                                if (bitmap2 != null) {
                                                    tn.image2 = bitmap2;
                                                }
                                                Bitmap bitmap3 = loadRotatedBitmap(positions[2]);
                                                if (bitmap3 != null) {
                                                    tn.image3 = bitmap3;
                                                }
                                                Bitmap bitmap4 = loadRotatedBitmap(positions[3]);
                                                if (bitmap4 != null) {
                                                    tn.image4 = bitmap4;
                                                }
                                            }
                                        }
                                        /*
                                        Check and Update New Reminder Data
                                         */
                                        ReminderData reminder = this.noteDatabase.getReminderForNote(addedNoteId, 1);
                                        if (reminder != null) {
                                            tn.reminder = reminder;
                                        }

                                        boolean isTextNote = true;
                                        try {
                                            // The entry at selectedPosition must be the edited
                                            // text note; a header or a checklist there, or an
                                            // index out of range, leaves the list unchanged.
                                            isTextNote = this.displayedItems.get(this.selectedPosition) instanceof NoteDetail;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            logEvent("Error",
                                                    "RuntimeException (mListNoteModel.get(mSelectedPosition) instanceof TextNote)");
                                            // An out-of-range selectedPosition leaves the list untouched.
                                            isTextNote = false;
                                        }
                                        // The old copy leaves first, and the fresh copy read from
                                        // the database goes back in at the top of its group.
                                        if (isTextNote) {
                                            // Take the old item out of the list
                                            ListItem oldNote = this.displayedItems.remove(this.selectedPosition);
                                            noteAdapter.setItems(this.displayedItems);
                                            noteAdapter.notifyItemRemoved(this.selectedPosition);
                                            // Archived in the editor: the note is dropped, and
                                            // removeFirstNote updates the group and headers.
                                            if (preAchieveFlag == 4) {
                                                // Note was archived, drop it from its group
                                                removeFirstNote(((NoteDetail) oldNote).pinned);
                                            } else {
                                                // A changed pin state goes through moveNote, which
                                                // expects the old state and a list without the old
                                                // copy; an unchanged state is re-inserted at the top
                                                // of the same group.
                                                boolean wasPinned = ((NoteDetail) oldNote).pinned;
                                                if (wasPinned != tn.pinned) {
                                                    moveNote(wasPinned, tn);
                                                } else if (wasPinned) {
                                                    // Insert updated note to first position
                                                    this.displayedItems.add(1, tn);
                                                    noteAdapter.setItems(this.displayedItems);
                                                    noteAdapter.notifyItemInserted(1);
                                                    scrollToPosition(1);
                                                } else {
                                                    // Insert updated note to first position
                                                    this.displayedItems.add(this.otherHeader.position + 1, tn);
                                                    // Example: 2 pinned notes put the second header at
                                                    // 3; an edited unpinned note at 5 is taken out and
                                                    // comes back at 4, the top of its group.
                                                    noteAdapter.setItems(this.displayedItems);
                                                    noteAdapter.notifyItemInserted(this.otherHeader.position + 1);
                                                    scrollToPosition(this.otherHeader.position + 1);
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    // A delete needs a valid selectedPosition; when it is out of
                                    // range, the whole activity is rebuilt instead.
                                    case 3:
                                        // Delete note
                                        if (this.selectedPosition >= 0 && this.selectedPosition < this.displayedItems.size())
                                            removeNote(((NoteDetail) this.displayedItems.get(this.selectedPosition)).pinned, this.selectedPosition);
                                        else
                                            recreate();
                                        break;
                                }
                            }
                        } else if (this.pendingNoteType == 2 && addedNoteId != -1L) {
                            // Checklist
                            switch (noteActionType) {
                                case 1: {
                                    // Add new checklist unless it was archived
                                    if (preAchieveFlag != 4) {
                                        // Same steps as a new text note, plus the checklist's
                                        // items in their saved order before the images.
                                        NoteRecord checkListNote = this.noteDatabase.getChecklist(addedNoteId);
                                        if (checkListNote.title != null) {
                                            checkListNote.items = AppUtils.sortByIdOrder(this.noteDatabase.getChecklistNotes(addedNoteId), this.noteDatabase.getCheckboxIdsSorted(addedNoteId));
                                            String text = checkListNote.getFooter();
                                            // Split string to positions
                                            if (!text.equals("")) {
                                                int[] positions = AppUtils.parseIntArray(text);
                                                // If has only 1 image
                                                if (positions.length == 1) {
                                                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                                                    if (bitmap1 != null) {
                                                        checkListNote.image1 = bitmap1;
                                                    }
                                                    /*
                                                     If has 2 positions of 2 images
                                                     */
                                                } else if (positions.length == 2) {
                                                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                                                    if (bitmap1 != null) {
                                                        checkListNote.image1 = bitmap1;
                                                    }
                                                    Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                                                    if (bitmap2 != null) {
                                                        checkListNote.image2 = bitmap2;
                                                    }
                                                     /*
                                                     If has 3 positions of 3 images
                                                     */
                                                } else if (positions.length == 3) {
                                                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                                                    if (bitmap1 != null) {
                                                        checkListNote.image1 = bitmap1;
                                                    }
                                                    Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                                                    if (bitmap2 != null) {
                                                        checkListNote.image2 = bitmap2;
                                                    }
                                                    Bitmap bitmap3 = loadRotatedBitmap(positions[2]);
                                                    if (bitmap3 != null) {
                                                        checkListNote.image3 = bitmap3;
                                                    }
                                                     /*
                                                     If has 4 positions of 4 images or more
                                                     */
                                                } else if (positions.length >= 4) {
                                                    Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                                                    if (bitmap1 != null) {
                                                        checkListNote.image1 = bitmap1;
                                                    }
                                                    Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                                                    if (bitmap2 != null) {
                                                        checkListNote.image2 = bitmap2;
                                                    }
                                                    Bitmap bitmap3 = loadRotatedBitmap(positions[2]);
                                                    if (bitmap3 != null) {
                                                        checkListNote.image3 = bitmap3;
                                                    }
                                                    Bitmap bitmap4 = loadRotatedBitmap(positions[3]);
                                                    if (bitmap4 != null) {
                                                        checkListNote.image4 = bitmap4;
                                                    }
                                                }
                                            }
                                            /*
                                             Check and Update New Reminder Data
                                              */
                                            ReminderData reminder = this.noteDatabase.getReminderForNote(addedNoteId, 2);
                                            if (reminder != null) {
                                                checkListNote.reminder = reminder;
                                            }
                                            insertNote(checkListNote.pinned, checkListNote);
                                        }
                                    }
                                    break;
                                }
                                case 2: {
                                    // Update existing list
                                    NoteRecord ck = this.noteDatabase.getChecklist(addedNoteId);
                                    ck.items = AppUtils.sortByIdOrder(this.noteDatabase.getChecklistNotes(addedNoteId), this.noteDatabase.getCheckboxIdsSorted(addedNoteId));
                                    String text = ck.getFooter();
                                    // Split string to positions
                                    if (!text.equals("")) {
                                        int[] positions = AppUtils.parseIntArray(text);
                                        // If has only 1 image
                                        if (positions.length == 1) {
                                            Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                                            if (bitmap1 != null) {
                                                ck.image1 = bitmap1;
                                            }
                                            /*
                                             If has 2 positions of 2 images
                                             */
                                        } else if (positions.length == 2) {
                                            Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                                            if (bitmap1 != null) {
                                                ck.image1 = bitmap1;
                                            }
                                            Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                                            if (bitmap2 != null) {
                                                ck.image2 = bitmap2;
                                            }
                                             /*
                                             If has 3 positions of 3 images
                                             */
                                        } else if (positions.length == 3) {
                                            Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                                            if (bitmap1 != null) {
                                                ck.image1 = bitmap1;
                                            }
                                            Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                                            if (bitmap2 != null) {
                                                ck.image2 = bitmap2;
                                            }
                                            Bitmap bitmap3 = loadRotatedBitmap(positions[2]);
                                            if (bitmap3 != null) {
                                                ck.image3 = bitmap3;
                                            }
                                             /*
                                             If has 4 positions of 4 images or more
                                             */
                                        } else if (positions.length >= 4) {
                                            Bitmap bitmap1 = loadRotatedBitmap(positions[0]);
                                            if (bitmap1 != null) {
                                                ck.image1 = bitmap1;
                                            }
                                            Bitmap bitmap2 = loadRotatedBitmap(positions[1]);
                                            if (bitmap2 != null) {
                                                ck.image2 = bitmap2;
                                            }
                                            Bitmap bitmap3 = loadRotatedBitmap(positions[2]);
                                            if (bitmap3 != null) {
                                                ck.image3 = bitmap3;
                                            }
                                            Bitmap bitmap4 = loadRotatedBitmap(positions[3]);
                                            if (bitmap4 != null) {
                                                ck.image4 = bitmap4;
                                            }
                                        }
                                    }
                                    /*
                                    Check and Update New Reminder Data
                                     */
                                    ReminderData reminder = this.noteDatabase.getReminderForNote(addedNoteId, 2);
                                    if (reminder != null) {
                                        ck.reminder = reminder;
                                    }
                                    // selectedPosition must still point at the edited checklist. A
                                    // text note at that index, or an index past the end, leaves the list untouched.
                                    if (this.selectedPosition < this.displayedItems.size() && this.displayedItems.get(this.selectedPosition) instanceof NoteRecord) {
                                        // Take the old item out of the list
                                        ListItem oldNote = this.displayedItems.remove(this.selectedPosition);
                                        noteAdapter.setItems(this.displayedItems);
                                        noteAdapter.notifyItemRemoved(this.selectedPosition);
                                        if (preAchieveFlag == 4) {
                                            removeFirstNote(((NoteRecord) oldNote).pinned);
                                        } else {
                                            boolean wasPinned = ((NoteRecord) oldNote).pinned;
                                            if (wasPinned != ck.pinned) {
                                                moveNote(wasPinned, ck);
                                            } else if (wasPinned) {
                                                this.displayedItems.add(1, ck);
                                                noteAdapter.setItems(this.displayedItems);
                                                noteAdapter.notifyItemInserted(1);
                                                scrollToPosition(1);
                                            } else {
                                                // Insert updated note to first position
                                                this.displayedItems.add(this.otherHeader.position + 1, ck);
                                                noteAdapter.setItems(this.displayedItems);
                                                noteAdapter.notifyItemInserted(this.otherHeader.position + 1);
                                                scrollToPosition(this.otherHeader.position + 1);
                                            }
                                        }
                                    }
                                    break;
                                }
                                case 3:
                                    // Delete list
                                    if (this.selectedPosition >= 0 && this.selectedPosition < this.displayedItems.size())
                                        removeNote(((NoteRecord) this.displayedItems.get(this.selectedPosition)).pinned, this.selectedPosition);
                                    else
                                        recreate();
                                    break;
                            }
                        }
                        break;

                    // The archive views reload the archived list instead of patching it; only the
                    // folder variant hides the dialog and add buttons.
                    case VIEW_ACHIEVE_LABEL:
                        // If in the achieve view, update the archieved view instead
                        showAchieveView(false);
                        break;
                    case VIEW_ACHIEVE_FOLDER:
                        // If in the achieve view, update the archieved view instead
                        showAchieveView(true);
                        break;
                    default:
                        // Return to All notes view
                        this.viewMode = ViewMode.VIEW_ALL_NOTE;
                        // Any other view, a tag, untagged or VIEW_OTHER, ends in the all-notes
                        // view with a full reload and its title.
                        loadNotes(false, -1L, false);
                        this.mTvTopMenuTitle.setText(getLocalizedContext().getResources().getString(R.string.all_note_group));
                        noteAdapter.setItems(this.displayedItems);
                        noteAdapter.notifyDataSetChanged();
                }

                // Update the top dialog items
                refreshTopDialogItems();
            }
        } else if (requestCode == 333 && resultCode == RESULT_OK) {
            // Update the top dialog items
            refreshTopDialogItems();

            // Clear the loaded label
            if (this.viewMode != ViewMode.VIEW_ALL_NOTE) {
                // Result 333 always refreshes the dialog counts; outside the all-notes view the
                // list is also reloaded as all notes.
                this.viewMode = ViewMode.VIEW_ALL_NOTE;
                loadNotes(false, -1L, false);
                this.mTvTopMenuTitle.setText(getLocalizedContext().getResources().getString(R.string.all_note_group));
                noteAdapter.setItems(this.displayedItems);
                noteAdapter.notifyDataSetChanged();
            }

        } else if (requestCode == 913) {
            // The selection is cleared with its flags on every result code, before the OK check.
            clearSelection(true);

            // Change label action
            if (resultCode == RESULT_OK) {
                // Inform the user
                Toast.makeText(getApplicationContext(), getLocalizedContext().getResources().getString(R.string.home_action_change_label_msg), Toast.LENGTH_SHORT).show();

                // Return to the all notes view so the new labels are shown
                if (this.viewMode != ViewMode.VIEW_ALL_NOTE) {
                    this.viewMode = ViewMode.VIEW_ALL_NOTE;
                    loadNotes(false, -1L, false);
                    this.mTvTopMenuTitle.setText(getLocalizedContext().getResources().getString(R.string.all_note_group));
                    noteAdapter.setItems(this.displayedItems);
                    noteAdapter.notifyDataSetChanged();
                }

                // Update the top dialog items
                refreshTopDialogItems();
            }
        }
        // super is called last for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While the guide is on, back only steps through it. onCreate already showed image 0 and
        // raised guideStep to 1, so the first press shows image 1 and the second stores
        // SHOULD_HIDE_GUIDE_HOME and hides the panel.
        if (!this.guideHidden) {
            if (this.guideStep < 2) {
                showGuideImage(this.guideStep);
                return;
            }
            Context applicationContext = getApplicationContext();
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(applicationContext.getPackageName() + "_preferences", 0);
            // Stores true under SHOULD_HIDE_GUIDE_HOME, the key attachBaseContext reads into
            // guideHidden.
            sharedPreferences.edit().putBoolean("SHOULD_HIDE_GUIDE_HOME", true).apply();
            this.layoutHelp.setVisibility(View.GONE);
            this.guideHidden = true;
            return;
        }
        // If the drawer layout is opened
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            // Close drawer
            this.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (exitAdShowing) {
            // A press while the exit screen is up only closes it, leaving the app open.
            hideExitAds();
        } else if (AppUtils.isNetworkConnected(this) && !isPremium) {
            // Online non-premium users get an exit screen: a native ad if one is ready, otherwise
            // a house ad from the local table, otherwise the double-press exit. A native ad is
            // bound into the placeholder on the first press only; later presses reuse it.
            if (!this.nativeAdLoaded) {
                if (NativeAdLoader.instance == null) NativeAdLoader.instance = new NativeAdLoader();
                this.nativeAd = NativeAdLoader.instance.nativeAd;
                if (this.nativeAd != null) {
                    this.nativeAdLoaded = true;
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.ad_native_mediation_exit_2, null);
                    UnifiedNativeAd nativeAd = this.nativeAd;
                    // Video lifecycle events of the ad go to AdListenerStub.
                    VideoController videoController = nativeAd.getVideoController();
                    videoController.setVideoLifecycleCallbacks(new AdListenerStub(this));
                    // Set the media view. Media content will be automatically populated in the media view once we have a valid ad.
                    MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
                    ImageView imageView = (ImageView) adView.findViewById(R.id.ad_image);
                    // Ads with video use the MediaView and hide the image view; other ads show
                    // their first image and hide the MediaView.
                    int mediaContent = videoController.hasVideoContent() ? 1 : 0;
                    if (mediaContent != 0) {
                        adView.setMediaView(mediaView);
                        imageView.setVisibility(View.GONE);
                    } else {
                        adView.setImageView(imageView);
                        mediaView.setVisibility(View.GONE);
                        List<NativeAd.Image> images = nativeAd.getImages();
                        try {
                            imageView.setImageDrawable(images.get(0).getDrawable());
                        } catch (Exception ignored) {
                            // An ad without a usable first image counts as not loaded, so this
                            // press takes the house-ad path below.
                            this.nativeAdLoaded = false;
                        }
                    }

                    // Set other ad assets.
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    TextView headlineView = (TextView) adView.getHeadlineView();
                    headlineView.setText(nativeAd.getHeadline());
                    TextView bodyView = (TextView) adView.getBodyView();
                    bodyView.setText(nativeAd.getBody());
                    Button callToActionView = (Button) adView.getCallToActionView();
                    callToActionView.setText(nativeAd.getCallToAction());

                    // A missing icon hides its view entirely, while a missing price only makes its
                    // view invisible, so the layout keeps its space.
                    if (nativeAd.getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }

                    if (nativeAd.getPrice() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                    }
                    // Assign native ad object to the native view.
                    adView.setNativeAd(nativeAd);
                    // The placeholder ends up holding only this ad view.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                } else this.nativeAdLoaded = false;
            }
            if (this.nativeAdLoaded) {
                exitAdShowing = true;
                lay_exitapp.setVisibility(View.VISIBLE);
                fl_adplaceholder.setVisibility(View.VISIBLE);
                lay_exit_houseads.setVisibility(View.GONE);
                // The dark status-bar color goes with the exit overlay until hideExitAds restores
                // the plain one.
                setStatusBarColor(statusBarColorDark);
            } else {
                NoteDatabase ndb = new NoteDatabase(this);
                // The table name comes from a string resource; a largest id below 1 means no house
                // ad, which leads to the double-press exit.
                int maxId = ndb.getMaxValue(this.namedb_house_ads_exit, "id");
                if (maxId >= 1) {
                    Random random = new Random();
                    // nextInt(maxId) gives 0 to maxId - 1, so adId runs from 1 to maxId. Example:
                    // maxId 5 gives one of 1 to 5.
                    int adId = random.nextInt(maxId) + 1;
                    if (adId == 0) adId = 1;

                    SQLiteDatabase db = ndb.getWritableDatabase();

                    ObjectAdsExit ads_object = new ObjectAdsExit();
                    Cursor c = null;
                    try {
                        // adId is an int, so only a number reaches the query.
                        String sql = "SELECT * FROM HOUSE_ADS_EXIT WHERE id =" + adId;
                        c = db.rawQuery(sql, null);
                        c.moveToFirst();

                        // Columns are read by position: 1 link, 2 package id, 4 install button
                        // text, 5 image bytes.
                        ads_object.setLink(c.getString(1));
                        ads_object.setPackId(c.getString(2));
                        ads_object.setText_intall(c.getString(4));
                        ads_object.setData_image(c.getBlob(5));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (c != null) c.close();
                    }
                    db.close();

                    Button button = (Button) findViewById(R.id.btn_install);

                    // Set item
                    button.setText(ads_object.getText_intall());

                    String PackageId = ads_object.getPackId();
                    String LinkApp = ads_object.getLink();
                    byte[] imageBytes = ads_object.getData_image();

                    this.coverImage = (ImageView) findViewById(R.id.img_cover);

                    // decodeByteArray returns null for bytes that are not an image, which leaves
                    // the cover empty.
                    Bitmap original = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    this.coverImage.setImageBitmap(original);

                    // The cover image and the install button each get the package id and the link
                    // through their own listener.
                    this.coverImage.setOnClickListener(new MarketLinkClickListener(this, PackageId, LinkApp));
                    button.setOnClickListener(new MarketInstallClickListener(this, PackageId, LinkApp));

                    // Show and hide OTHER ADS
                    exitAdShowing = true;
                    this.lay_exitapp.setVisibility(View.VISIBLE);
                    this.lay_exit_houseads.setVisibility(View.VISIBLE);
                    this.fl_adplaceholder.setVisibility(View.GONE);
                    setStatusBarColor(statusBarColorDark);

                } else {
                    // No house ad to show: the event is logged and the press is handled like the
                    // offline case.
                    logEvent("HouseAds", "NoFill");
                    exitOnDoubleBack();
                }
            }
            logEvent("ExitApp", "NativeAds");
        } else {
            // Offline or premium users get the plain double-press exit.
            exitOnDoubleBack();
            logEvent("ExitApp", "HouseAds");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // ButterKnife.bind must follow setContentView, because it looks up the @BindView ids in
        // the inflated layout.
        ButterKnife.bind(this);

        // Calculate Device Screen Width, Density
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The width in pixels and the density are handed to the note binders when they are built
        // below.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenDensity = getResources().getDisplayMetrics().density;

        // Get Settings (Title only, View, Font ID, Dark Mode)
        SharedPreferences preferences = StringHelper.getPrefsForPackage(getApplicationContext(), new StringBuilder(), "_preferences", 0);
        this.onlyShowTitle = preferences.getBoolean("USER_ONLY_SHOW_TITLE", false);
        this.isGridView = preferences.getBoolean("USER_VIEW_MODE", false);
        this.fontId = preferences.getInt("USER_FONT_ID", 0);
        this.isDarkMode = preferences.getBoolean("USER_DARK_MODE", false);

        // Set night mode if user has change setting
        if (this.isDarkMode) {
            logEvent("Theme", "Dark");
            // setDefaultNightMode applies to all AppCompat activities of the app, not only this
            // one.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            logEvent("Theme", "Light");
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        // Resource ids are stored, and setStatusBarColor resolves them with
        // ContextCompat.getColor.
        this.statusBarColorDark = R.color.note_status_bar_color_dark;
        this.statusBarColor = R.color.note_status_bar_color;
        setStatusBarColor(R.color.note_status_bar_color);

        FirebaseAnalytics.getInstance(this);

        // Value from Remote Config for the interstitial
        this.interstitialDelay = FirebaseRemoteConfig.getInstance().getLong("interstitial_delayload");

        // Check user VIP or not
        if (SplashActivity.cachedFlag == null)
            SplashActivity.cachedFlag = Boolean.FALSE;
        // When SplashActivity never set cachedFlag, the purchase state is unknown and the user is
        // not treated as premium.
        isPremium = SplashActivity.cachedFlag;


        // Premium users lose the banner container at once; the other path hides it only when
        // offline.
        if (isPremium) hideBannerAds();

        // Setup Ads on home screen
        if (!isPremium) {
            // Load interstitial when first create this activity
            if (FirebaseRemoteConfig.getInstance().getLong("on_off_interstitial") == 0L && !SplashActivity.adShown) {
                // adShown is a static on SplashActivity, so the interstitial loading layer shows
                // at most once while it stays true, even across recreation; Remote Config
                // on_off_interstitial must also be 0.
                SplashActivity.adShown = true;
                if (AppUtils.isNetworkConnected(HomeActivity.this) && !isPremium) {

                    // The loading layer covers the screen until showAdAfterDelay sees the Remote
                    // Config delay pass; hideLoadingAds then removes it and checks the rate
                    // dialog.
                    this.lay_loadingads.setVisibility(View.VISIBLE);
                    this.setStatusBarColor(this.statusBarColorDark);
                    showAdAfterDelay();
                }
            }
            // Offline users get no banner container; the AdView below is still created and asked
            // to load.
            if (!AppUtils.isNetworkConnected(HomeActivity.this) || isPremium) {
                hideBannerAds();
            }

            // Setup Banner Ads
            this.mAdView = new AdView(this);
            // SMART_BANNER sizes the banner to the screen width, and HomeAdListener is set as its
            // listener.
            this.mAdView.setAdSize(AdSize.SMART_BANNER);
            this.mAdView.setAdUnitId(this.id_admob_bannerMediation);
            AdRequest adRequest = new AdRequest.Builder().build();
            this.mAdView.loadAd(adRequest);
            this.mAdView.setAdListener(new HomeAdListener(HomeActivity.this));
        } else {
            // Premium users: check the rate dialog right away
            checkRateDialog();
        }

        /* Initialize user database */
        this.noteDatabase = new NoteDatabase(this);

        // Get all notes
        loadNotes(false, -1L, false);
        /*
        Set menu items
         */
        this.menuItems = new ArrayList<>();
        // The database had to exist and the layout be bound before loadNotes above, since loading
        // queries the database and updateEmptyView finds views. The third argument of each entry
        // is its id, listed in display order, not numeric order.
        this.menuItems.add(new MenuItem(R.drawable.ic_menu_all_notes, getLocalizedContext().getResources().getString(R.string.menu_item_all_notes), 1));
        this.menuItems.add(new MenuItem(R.drawable.ic_menu_save, getLocalizedContext().getResources().getString(R.string.menu_item_achieve), 2));
        this.menuItems.add(new MenuItem(R.drawable.ic_menu_synchronize, getLocalizedContext().getResources().getString(R.string.menu_item_sync), 3));
        // The upgrade entry exists only for non-premium users and is kept in removeAdsMenuItem.
        if (!isPremium)
            this.menuItems.add(this.removeAdsMenuItem = new MenuItem(R.drawable.ic_menu_vip, getLocalizedContext().getResources().getString(R.string.menu_item_upgrade_vip), 4));
        this.menuItems.add(new MenuItem(R.drawable.ic_ads_2, getLocalizedContext().getResources().getString(R.string.menu_item_more_app), 6));
        this.menuItems.add(new MenuItem(R.drawable.ic_menu_help, getLocalizedContext().getResources().getString(R.string.menu_item_help), 10));
        this.menuItems.add(new MenuItem(R.drawable.ic_menu_settings, getLocalizedContext().getResources().getString(R.string.menu_item_setting), 5));
        this.menuItems.add(new MenuItem(R.drawable.ic_menu_rate, getLocalizedContext().getResources().getString(R.string.menu_item_review_app), 7));
        this.menuItems.add(new MenuItem(R.drawable.ic_menu_share, getLocalizedContext().getResources().getString(R.string.menu_item_share), 8));
        this.menuItems.add(new MenuItem(R.drawable.ic_menu_feedback, getLocalizedContext().getResources().getString(R.string.menu_item_feedback), 9));

        /*
        Adding Button
         */
        this.fabMenu = (FloatingActionsMenu) findViewById(R.id.fab_menu_addNote);
        this.fabMenu.setOnFloatingActionsMenuUpdateListener(new FabMenuListener(HomeActivity.this));

        // Add Checklist Button clicked
        FloatingActionButton addChecklistButton = (FloatingActionButton) findViewById(R.id.fab_btn_add_checklist);
        addChecklistButton.setTitle(getLocalizedContext().getResources().getString(R.string.fab_add_checklist));
        addChecklistButton.setIcon(R.drawable.ic_menu_addlist);
        addChecklistButton.setOnClickListener(new CreateChecklistClickListener(HomeActivity.this));

        // Add Note Button clicked
        FloatingActionButton addNoteButton = (FloatingActionButton) findViewById(R.id.fab_btn_add_note);
        addNoteButton.setTitle(getLocalizedContext().getResources().getString(R.string.fab_add_note));
        addNoteButton.setIcon(R.drawable.ic_add_notemain);
        addNoteButton.setOnClickListener(new CreateTextNoteClickListener(HomeActivity.this));

        // Toggle view button clicked
        this.mBtnToggleView.setOnClickListener(new ViewToggleClickListener(HomeActivity.this));

        // Show Left drawer menu
        this.btnToggleMenu.setOnClickListener(new DrawerToggleClickListener(HomeActivity.this));

        // Show top dialog at the menu button
        this.mBtnShowTopDialog.setOnClickListener(new ShowTopDialogClickListener(HomeActivity.this));

        // Set the title label string
        this.mTvTopMenuTitle.setText(getLocalizedContext().getResources().getString(R.string.all_note_group));
        this.mTvAchieveTitle.setText(getLocalizedContext().getResources().getString(R.string.menu_item_achieve));
        ((TextView) findViewById(R.id.home_tv_notify_no_note_exist)).setText(getLocalizedContext().getResources().getString(R.string.no_note_message));
        // Clicked action mode icons
        LinearLayout holdPin = (LinearLayout) findViewById(R.id.home_action_hold_pin);
        LinearLayout holdColor = (LinearLayout) findViewById(R.id.home_action_hold_color);
        LinearLayout holdAddTag = (LinearLayout) findViewById(R.id.home_action_hold_add_tag);
        LinearLayout holdOthers = (LinearLayout) findViewById(R.id.home_action_hold_other);
        ImageButton btnCloseHold = (ImageButton) findViewById(R.id.home_btn_close_action_mode);

        // Set Click listener for hold Menu and perform functions
        btnCloseHold.setOnClickListener(new CloseSelectionClickListener(HomeActivity.this));
        ((TextView) findViewById(R.id.home_tv_action_hold_color)).setText(getLocalizedContext().getResources().getString(R.string.home_action_hold_color));
        ((TextView) findViewById(R.id.home_tv_action_hold_add_tag)).setText(getLocalizedContext().getResources().getString(R.string.home_action_hold_add_tag));
        ((TextView) findViewById(R.id.home_tv_action_hold_other)).setText(getLocalizedContext().getResources().getString(R.string.home_action_hold_other));
        // The pin entry's label follows pinActionState, which showHoldMenu sets from the
        // selection.
        holdPin.setOnClickListener(new PinToggleClickListener(HomeActivity.this));
        // The color and more-options listeners also receive the entry view itself.
        holdColor.setOnClickListener(new HoldColorClickListener(HomeActivity.this, holdColor));
        holdAddTag.setOnClickListener(new AddTagClickListener(HomeActivity.this));
        holdOthers.setOnClickListener(new MoreOptionsClickListener(HomeActivity.this, holdOthers));

        /*
        Check if the instruction panel is currently shown then set its logic and appearance correspondingly
         */
        if (!this.guideHidden) {
            // With the guide on, the panel opens with image 0 and guideStep becomes 1, which is
            // where onBackPressed continues.
            this.layoutHelp.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.home_tv_guide_title)).setText(getLocalizedContext().getResources().getString(R.string.help_instruction));
            imgHomeGuide.setVisibility(View.VISIBLE);
            imgHomeGuide.setOnClickListener(new HideGuideClickListener(HomeActivity.this));
            showGuideImage(this.guideStep);
        }

        // Set the RecycleView
        this.linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The grid manager uses two vertical columns.
        this.gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        this.mRcUserNotes.setLayoutManager(this.isGridView ? this.gridLayoutManager : this.linearLayoutManager);
        // The toggle shows the other mode, as ViewToggleClickListener sets it.
        this.mBtnToggleView.setImageResource(this.isGridView ? R.drawable.ic_list_view : R.drawable.ic_grid_view);
        // Registered in order: the header binder, the checklist binder and the text note binder,
        // one per kind of entry in displayedItems.
        this.noteAdapter = new ItemAdapter();

        TitleBinder titleBinder = new TitleBinder(fontId);
        this.noteAdapter.register(titleBinder);

        // Both note binders get the same layout inputs; their row limits are maxRowList and
        // maxRowNote, both 4.
        ChecklistAdapter checklistAdapter = new ChecklistAdapter(new HomeChecklistItemListener(HomeActivity.this), new ReminderRepeatProvider(HomeActivity.this), this.onlyShowTitle, screenWidth, screenDensity, this.maxRowList, this.fontSize, isDarkMode, fontId);
        this.noteAdapter.register(checklistAdapter);

        TextNoteBinder textNoteBinder = new TextNoteBinder(new HomeNoteItemListener(HomeActivity.this), new TextNoteRepeatProvider(HomeActivity.this), this.onlyShowTitle, screenWidth, screenDensity, this.maxRowNote, this.fontSize, isDarkMode, fontId);
        this.noteAdapter.register(textNoteBinder);

        this.mRcUserNotes.setAdapter(this.noteAdapter);
        // Update the Recycle View
        noteAdapter.setItems(this.displayedItems);
        noteAdapter.notifyDataSetChanged();

        // Set the navigation view
        LinearLayoutManager menuLayout = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        this.revMenuItems.setLayoutManager(menuLayout);
        NavMenuAdapter navAdapter = new NavMenuAdapter(new HomeEventsStub(HomeActivity.this), isPremium, this);
        this.menuAdapter = navAdapter;
        this.revMenuItems.setAdapter(navAdapter);
        // No toolbar is passed; onPostCreate calls syncState on the toggle.
        this.drawerToggle = new ActionBarDrawerToggle(HomeActivity.this, this.drawerLayout, null, R.string.drawer_open, R.string.drawer_close);
        DrawerLayout drawerLayout = this.drawerLayout;
        DrawerListenerStub drawerListener = new DrawerListenerStub(HomeActivity.this);
        drawerLayout.addDrawerListener(drawerListener);

        // The tag dialog is built once, shown at the top and closable; its list is found inside
        // the holder view after create.
        DialogPlusBuilder menuBuilder = DialogPlus.newDialog(this);
        ViewHolder menuHolder = new ViewHolder(R.layout.top_dialog_custom_view);
        menuBuilder.setContentHolder(menuHolder);
        menuBuilder.setGravity(Gravity.TOP);
        menuBuilder.setCancelable(true);
        this.topDialog = menuBuilder.create();

        // Create note top dialog
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // topDialogAdapter must exist before refreshTopDialogItems runs, because the delayed task
        // notifies it.
        this.topDialogAdapter = new TagDialogAdapter(new TagMenuCallback(HomeActivity.this), isDarkMode);
        this.topDialogList = (RecyclerView) this.topDialog.getHolderView().findViewById(R.id.rc_list_note_type);
        this.topDialogList.setLayoutManager(linearLayoutManager);
        this.topDialogList.setAdapter(this.topDialogAdapter);

        findViewById(R.id.txt_rate).setOnClickListener(new RateAppClickListener(HomeActivity.this));
        findViewById(R.id.btn_close_exitads).setOnClickListener(new CloseExitAdsClickListener(HomeActivity.this));
        findViewById(R.id.txt_exit).setOnClickListener(new CloseClickListener(HomeActivity.this));

        // BillingManager is reached through getInstance, so this listener is handed to it each
        // time the activity is created.
        BillingManager.getInstance().initPurchaseFinishListenerMainActivity(new PurchaseFinishHandler(HomeActivity.this));

        // Render the top dialog
        refreshTopDialogItems();

        // If user is create a note from the Widget
        boolean isAddedByWidget = getIntent().getBooleanExtra("NEW_NOTE_FROM_WIDGET", false);
        // A note made from the widget is the newest one, so the list scrolls to the first slot of
        // its group: index 1 when pinned, otherHeader.position + 1 otherwise.
        boolean isGoPinned = getIntent().getBooleanExtra("NEW_NOTE_FROM_WIDGET_PIN_STATE", false);
        // The scroll uses the positions loadNotes has just set, so it must come after loading.
        if (isAddedByWidget) {
            if (isGoPinned) {
                scrollToPosition(1);
            } else {
                scrollToPosition((this.otherHeader.position + 1));
            }
        }

        if (savedInstanceState != null) {
            // USER_DO_RESTORE carries the backup flag across recreate; when true, the reminders
            // cancelled in onActivityResult are set again through DeviceBootReceiver.
            this.isRestoring = savedInstanceState.getBoolean("USER_DO_RESTORE");
            if (this.isRestoring) {
                DeviceBootReceiver.rescheduleReminders(HomeActivity.this);
                Log.i("RESET ALARM", "All alarm reset");
            }
        }

        // Call online log Event
        if (AppUtils.isNetworkConnected(this)) {
            // A session event with no parameters is logged, named after the network state at
            // start.
            Bundle params = new Bundle();
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.logEvent("SessionOnline", params);
        } else {
            Bundle params = new Bundle();
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.logEvent("SessionOffline", params);
        }

    }

    @Override
    public void onDestroy() {
        // Destroy banner ad
        if (this.mAdView != null) {
            // Releases the banner before the activity goes; mAdView is null for premium users.
            this.mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // syncState runs after the restored state is applied, so the toggle matches whether the
        // drawer is open.
        super.onPostCreate(savedInstanceState);
        // Sync the drawer toggle with the drawer state
        this.drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Change the selected item on the nav menu
        if (this.menuMode != 1 && this.menuMode != 2) {
            // A menuMode of 1 or 2 leaves the drawer highlight alone; any other value resets it to
            // entry 2 in the archive folder view and to entry 1 otherwise.
            if (this.viewMode == ViewMode.VIEW_ACHIEVE_FOLDER) {
                this.menuAdapter.selectedPosition = 2;
                this.menuAdapter.notifyDataSetChanged();
            } else {
                this.menuAdapter.selectedPosition = 1;
                this.menuAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the backup flag so onCreate can reschedule reminders after recreate.
        outState.putBoolean("USER_DO_RESTORE", this.isRestoring);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Collapsing the add menu and closing the drawer means the activity does not come back
        // with either open.
        if (this.fabMenu != null && this.fabMenu.isExpanded()) {
            this.fabMenu.collapse();
        }
        if (this.drawerLayout != null) this.drawerLayout.closeDrawers();
    }

    public final void performMenuAction(MenuAction action) {
        // The request codes 500, 111 and 222 used here must match the branches in
        // onActivityResult.
        switch (action) {
            case NAV_ALL_NOTE:
                // Switching to all notes reloads the unarchived notes and restores the buttons the
                // archive folder view hid.
                this.viewMode = ViewMode.VIEW_ALL_NOTE;
                this.mTvTopMenuTitle.setText(getLocalizedContext().getResources().getString(R.string.all_note_group));
                loadNotes(false, -1L, false);
                this.mBtnShowTopDialog.setVisibility(View.VISIBLE);
                this.fabMenu.setVisibility(View.VISIBLE);
                this.mTvAchieveTitle.setVisibility(View.GONE);
                noteAdapter.setItems(this.displayedItems);
                noteAdapter.notifyDataSetChanged();
                break;
            case NAV_ARCHIVE:
                this.viewMode = ViewMode.VIEW_ACHIEVE_FOLDER;
                showAchieveView(true);
                break;
            case NAV_BACKUP:
                startActivityForResult(new Intent(HomeActivity.this, BackupRestoreActivity.class), 500);
                break;
            case OPEN_NOTE:
                // OPEN_NOTE needs pendingIntent and pendingRequestCode set first; the result comes
                // back under that code.
                startActivityForResult(this.pendingIntent, pendingRequestCode);
                break;
            case CHECKLIST_NOTE:
                // pendingNoteType is set before the editor starts, so onActivityResult reads the
                // returned id as a checklist (2) or a text note (1).
                this.pendingNoteType = 2;
                startActivityForResult(new Intent(HomeActivity.this, AddChecklistNoteActivity.class), 111);
                break;
            case TEXT_NOTE:
                this.pendingNoteType = 1;
                startActivityForResult(new Intent(HomeActivity.this, AddTextNoteActivity.class), 222);
                break;
        }
    }

    /**
     * Open rate us viewer
     */
    public void openStoreListing() {
        logEvent("Reviews", "link2Store");
        // The market scheme opens a store app's listing for this package; without an app that
        // handles it, startActivity throws and the web listing is opened instead.
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());

        try {
            Intent result = new Intent("android.intent.action.VIEW", uri);
            this.startActivity(result);
        } catch (ActivityNotFoundException e) {
            // No store app installed, open the listing in the browser
            Intent result = new Intent("android.intent.action.VIEW", Uri.parse(StringHelper.newBuilderWith("https://play.google.com/store/apps/details?id=").append(this.getPackageName()).toString()));
            this.startActivity(result);
        }
    }

    /**
     * Set status bar color object
     *
     * @param rscValue color resource id
     */
    public final void setStatusBarColor(int rscValue) {
        // Takes a color resource id, resolved here with ContextCompat.getColor. The flags passed
        // to setSystemUiVisibility replace any set before, and dark mode passes 0, so the
        // dark-icon bar styles are off.
        Window window = this.getWindow();
        int mColor = ContextCompat.getColor(this, rscValue);

        window.setStatusBarColor(mColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //If we're on android >=6 && <8
            window.getDecorView().setSystemUiVisibility(isDarkMode ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //If we're on android >=8
            window.getDecorView().setSystemUiVisibility(isDarkMode ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    /**
     * Actions that openMenuItem may run after an interstitial; performMenuAction handles each one.
     */
    public enum MenuAction {
        CHECKLIST_NOTE, TEXT_NOTE, NAV_ALL_NOTE, NAV_ARCHIVE, NAV_BACKUP, OPEN_NOTE
    }

    /**
     * The source of the note list. The two archive variants are told apart by the flag passed to
     * showAchieveView, and VIEW_OTHER is turned back into the all-notes view by onActivityResult.
     */
    public enum ViewMode {
        VIEW_ALL_NOTE, VIEW_UNLABELED_NOTE, VIEW_ACHIEVE_LABEL, VIEW_ACHIEVE_FOLDER, VIEW_OTHER
    }

    public interface DialogCallback {
    }
}

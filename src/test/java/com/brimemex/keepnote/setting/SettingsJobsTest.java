/*
 * Robolectric tests that drive the settings flow end to end: home opens settings from its drawer,
 * a setting is changed, and back hands the result to home so it can be checked. Shared
 * SharedPreferences are read directly to confirm what each screen stored. Results between
 * activities are passed by hand with receiveResult, because Robolectric records started activities
 * instead of running them. Tests must call openSettings (or build home) before using home or
 * settings. The looper is advanced with idle after each click that posts work. The help pager and
 * the first-run guides are exercised the same way.
 */
package com.brimemex.keepnote.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.brimemex.keepnote.HomeActivity;
import com.brimemex.keepnote.R;
import com.brimemex.keepnote.TestNotes;
import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.brimemex.keepnote.notes.AddTextNoteActivity;
import com.brimemex.keepnote.widget.MenuWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import app.db.NoteDatabase;
import com.brimemex.utils.AppUtils;

/** Settings (language, font, dark mode, titles only, policy, quick menu), help and the first-run guides. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SettingsJobsTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0);
        // Both guides start hidden so their overlays stay off home and the editors in every test;
        // firstRunGuidesShowOnceAndHideWhenTapped removes these keys to see them.
        prefs.edit().putBoolean("SHOULD_HIDE_GUIDE_HOME", true).putBoolean("SHOULD_HIDE_GUIDE_NOTE", true).commit();
    }

    private static void idle() {
        // The paused main looper only runs posted and delayed tasks when told; this advances its
        // clock one second, so anything due within that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Glide decodes on its own threads: waits (bounded) for the picture to arrive. */
    private static boolean loaded(ImageView image) {
        // At most 50 rounds, each sleeping 100 ms of real time for the loader threads and then
        // running 100 ms of main-looper time so the result can be posted to the view; about five
        // seconds before giving up.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the remaining sleeps then throw at once, so the
                // loop just runs out its rounds.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return image.getDrawable() != null;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A fixed 1080 by 8000 px measure and layout makes the list bind a holder for every row,
        // so findViewHolderForAdapterPosition does not return null for rows a shorter list would
        // leave off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private static String text(Activity a, int id) {
        // Fails with a ClassCastException if the id is not a TextView, or a NullPointerException
        // if it is missing.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Home, and the settings screen opened from the drawer's settings row (request 503). */
    private ActivityController<HomeActivity> home;
    private ActivityController<ActivitySetting> settings;

    private void openSettings() {
        // setup takes home through create, start, resume and visible, as a real launch would.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        navRow(home.get(), R.string.menu_item_setting).performClick();
        idle();
        // Reads the intent home recorded for settings; the test then checks home used request code
        // 503 for it.
        ShadowActivity.IntentForResult started = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(503, started.requestCode);
        // Settings is built from the exact intent home sent, so any extras home added reach it.
        settings = Robolectric.buildActivity(ActivitySetting.class, started.intent).setup();
    }

    /** The drawer row showing the given label. */
    private static View navRow(HomeActivity home, int label) {
        RecyclerView nav = laidOut(home.findViewById(R.id.nav_recyclerView));
        // Rows are matched by their shown label, so the lookup follows the current locale; with
        // the device in Vietnamese the label string resolves to Vietnamese too.
        for (int i = 0; i < nav.getAdapter().getItemCount(); i++) {
            View row = nav.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.tv_nav_item_name);
            if (name != null && name.getText().toString().equals(home.getString(label))) return row;
        }
        throw new AssertionError("no drawer row " + home.getString(label));
    }

    /** Back on settings hands its result to home, as the framework does. */
    private Intent backToHome() {
        settings.get().findViewById(R.id.btn_setting_back).performClick();
        idle();
        // Reads the result code and intent settings set before finishing.
        ShadowActivity result = shadowOf(settings.get());
        assertTrue(settings.get().isFinishing());
        // The intent naming ActivitySetting tells the shadow which of home's requests is being
        // answered, so home's onActivityResult runs with settings' result.
        shadowOf(home.get()).receiveResult(new Intent(home.get(), ActivitySetting.class), result.getResultCode(), result.getResultIntent());
        idle();
        return result.getResultIntent();
    }

    private long note(String title, String content) {
        // Every note gets the same fixed date; the returned long is the inserted row's id.
        return TestNotes.insert("TEXT_NOTE", TestNotes.textNote(title, content, "01-02-2024 10:00"));
    }

    /** The first card on home holding the given view: a text note's or a checklist's. */
    private static View card(HomeActivity home, int id) {
        // Text-note cards hold home_tn_brief_content and checklist cards hold
        // home_chl_checkbox_group, so the id picks the kind of card.
        RecyclerView list = laidOut(home.findViewById(R.id.db_list_user_note));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (row.findViewById(id) != null) return row;
        }
        throw new AssertionError("no card");
    }

    private static float sp(Activity a, int sp) {
        // getTextSize returns pixels, so expected sp sizes are converted with the same display
        // metrics before comparing.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, a.getResources().getDisplayMetrics());
    }

    @Test
    public void languageChoiceTurnsSettingsAndHomeVietnamese() {
        openSettings();
        // Kept to prove the language change recreates home rather than updating it.
        HomeActivity before = home.get();
        assertEquals("Settings", text(settings.get(), R.id.tv_setting_title));
        assertEquals("English", text(settings.get(), R.id.tv_language_selected));

        settings.get().findViewById(R.id.setting_language).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two choices; index 1 is Vietnamese.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("Tiếng Việt", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog.getListView()).performItemClick(1);
        idle();

        assertEquals("vi", prefs.getString("USER_LANGUAGE", ""));
        // Settings marks the language as changed; home clears the mark once it has acted on it.
        assertTrue(prefs.getBoolean("USER_LANGUAGE_CHANGED", false));
        assertEquals("Cài đặt", text(settings.get(), R.id.tv_setting_title));
        assertEquals("Tiếng Việt", text(settings.get(), R.id.tv_language_selected));
        // Tapping the language already chosen again keeps the change for home.
        settings.get().findViewById(R.id.setting_language).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog opens with the stored choice checked.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog.getListView()).performItemClick(1);
        idle();

        Intent result = backToHome();
        assertTrue(result.getBooleanExtra("SETTING_CHANGE_FLAG", false));
        // Home has read and cleared the mark after receiving the result.
        assertFalse(prefs.getBoolean("USER_LANGUAGE_CHANGED", true));
        // The controller now holds a recreated home, whose empty-list notice is in Vietnamese.
        assertTrue(home.get() != before);
        assertEquals("Chưa có ghi chú. Chạm + để thêm.", text(home.get(), R.id.home_tv_notify_no_note_exist));
    }

    @Test
    public void fontSizeAndFamilyAreSavedAndUsedByHomeCards() {
        note("Milk", "two bottles");
        openSettings();
        // This view shows the font family name, not a size.
        assertEquals("Roboto", text(settings.get(), R.id.tv_current_font_size));
        settings.get().findViewById(R.id.setting_font_size).performClick();
        ShadowActivity.IntentForResult open = shadowOf(settings.get()).getNextStartedActivityForResult();
        // Settings asks for 912 and passes the stored size, 17 by default.
        assertEquals(912, open.requestCode);
        assertEquals(17, open.intent.getIntExtra("CHANGE_USER_FONT", 0));
        ActivityChangeFont font = Robolectric.buildActivity(ActivityChangeFont.class, open.intent).setup().get();
        SeekBar bar = font.findViewById(R.id.font_seekbar_adjust_font_size);
        // Progress 1 stands for 17 sp; each step adds 2 sp.
        assertEquals(1, bar.getProgress());
        TextView preview = font.findViewById(R.id.font_tv_preview_content);
        assertEquals(sp(font, 17), preview.getTextSize(), 0.01f);

        // Three steps to the right with the keys: 17 -> 19 -> 21 -> 23 sp, then one past the end stays at 23.
        for (int step = 0; step < 4; step++) bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(4, bar.getProgress());
        assertEquals(sp(font, 23), preview.getTextSize(), 0.01f);
        // The preview title is 2 sp larger than the content, 23 + 2 = 25.
        assertEquals(sp(font, 25), ((TextView) font.findViewById(R.id.font_tv_preview_title)).getTextSize(), 0.01f);

        font.findViewById(R.id.font_type_source_sans_pro).performClick();
        // Choosing a family is stored at once, as id 1 for Source Sans Pro.
        assertEquals(1, prefs.getInt("USER_FONT_ID", 0));
        assertEquals(ResourcesCompat.getFont(font, R.font.sanspro_regular), preview.getTypeface());
        font.findViewById(R.id.font_btn_back).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(font).getResultCode());
        // The size is stored only once settings receives the font screen's result; before this the
        // key is absent.
        shadowOf(settings.get()).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(font).getResultIntent());
        assertEquals(23, prefs.getInt("USER_FONT_SIZE", 0));
        assertEquals("SourceSansPro", text(settings.get(), R.id.tv_current_font_size));

        assertTrue(backToHome().getBooleanExtra("SETTING_CHANGE_FLAG", false));
        TextView content = card(home.get(), R.id.home_tn_brief_content).findViewById(R.id.home_tn_brief_content);
        // Home cards draw content 2 sp smaller than the stored size: 23 - 2 = 21.
        assertEquals(sp(home.get(), 21), content.getTextSize(), 0.01f);
        assertEquals(AppUtils.getFontTypeface(home.get(), 1, false), content.getTypeface());

        home.get().findViewById(R.id.fab_btn_add_note).performClick();
        idle();
        AddTextNoteActivity editor = Robolectric.buildActivity(AddTextNoteActivity.class,
                shadowOf(home.get()).getNextStartedActivityForResult().intent).setup().get();
        idle();
        TextView body = editor.contentBinding.holder.contentEdit;
        // The editor uses the stored 23 sp itself, with the same family as the cards.
        assertEquals(sp(editor, 23), body.getTextSize(), 0.01f);
        assertEquals(AppUtils.getFontTypeface(editor, 1, false), body.getTypeface());
    }

    @Test
    public void darkModeSwitchStoresItAndTurnsTheScreensNight() {
        openSettings();
        SwitchCompat dark = settings.get().findViewById(R.id.btn_switch_dark_mode);
        assertFalse(dark.isChecked());
        // The switch saves the mode, sets the app-wide night mode and recreates the screens.
        dark.performClick();
        idle();
        assertTrue(prefs.getBoolean("USER_DARK_MODE", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // After idle the controller holds the recreated settings, which reads the switch back as
        // on.
        ActivitySetting night = settings.get();
        assertTrue(((SwitchCompat) night.findViewById(R.id.btn_switch_dark_mode)).isChecked());
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals(Color.parseColor("#5F6368"), night.getColor(R.color.view_separate_color));
        // Home is also night, without having received a result yet.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, home.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertTrue(home.get().isDarkMode);

        // Home is rebuilt by the switch itself; a change made after it still reaches home on back.
        night.findViewById(R.id.btn_switch_show_only_note_title).performClick();
        assertTrue(backToHome().getBooleanExtra("SETTING_CHANGE_FLAG", false));
        assertTrue(home.get().onlyShowTitle);
        assertTrue(home.get().isDarkMode);
    }

    @Test
    public void titlesOnlySwitchLeavesHomeCardsWithTheirTitleAlone() {
        note("Milk", "two bottles");
        NoteDatabase db = new NoteDatabase(RuntimeEnvironment.getApplication());
        // A checklist with one unchecked item, so its card has a checkbox group that titles-only
        // mode must hide.
        db.insertChecklistNote(TestNotes.insert("CHECK_LIST", TestNotes.checklist("Trip", "02-02-2024 10:00")), "tickets", false);
        openSettings();
        // Before the change the text card shows its content.
        assertEquals(View.VISIBLE, card(home.get(), R.id.home_tn_brief_content).findViewById(R.id.home_tn_brief_content).getVisibility());
        settings.get().findViewById(R.id.btn_switch_show_only_note_title).performClick();
        // The switch stores the preference at once, before any back press.
        assertTrue(prefs.getBoolean("USER_ONLY_SHOW_TITLE", false));
        assertTrue(backToHome().getBooleanExtra("SETTING_CHANGE_FLAG", false));
        View card = card(home.get(), R.id.home_tn_brief_content);
        assertEquals("Milk", ((TextView) card.findViewById(R.id.home_tn_brief_title)).getText().toString());
        // The title stays while the text card's content and the checklist's checkbox group are
        // both GONE.
        assertEquals(View.GONE, card.findViewById(R.id.home_tn_brief_content).getVisibility());
        View checklist = card(home.get(), R.id.home_chl_checkbox_group);
        assertEquals("Trip", ((TextView) checklist.findViewById(R.id.home_chl_brief_title)).getText().toString());
        assertEquals(View.GONE, checklist.findViewById(R.id.home_chl_checkbox_group).getVisibility());
    }

    @Test
    public void privacyPolicyOpensItsUrlQuickMenuPinsTheMenuWidgetAndNeitherChangesHome() {
        openSettings();
        settings.get().findViewById(R.id.show_policy_url).performClick();
        Intent browser = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The policy link opens a browser view on the URL held in resources.
        assertEquals(settings.get().getString(R.string.policy_privacy_url), browser.getDataString());

        AppWidgetManager manager = AppWidgetManager.getInstance(settings.get());
        // Without pin support the widget request would not be honoured by the shadow manager.
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        settings.get().findViewById(R.id.add_quick_menu).performClick();
        idle();
        // Exactly one menu widget is now pinned.
        assertEquals(1, manager.getAppWidgetIds(new ComponentName(settings.get(), MenuWidget.class)).length);
        settings.get().findViewById(R.id.add_quick_menu).performClick();
        idle();
        // A second tap only shows a toast; the count stays at one.
        assertEquals(settings.get().getString(R.string.widget_menu_already_added_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(1, manager.getAppWidgetIds(new ComponentName(settings.get(), MenuWidget.class)).length);

        // Neither these nor a visit to the font screen without a change is a change: home stays as it is.
        settings.get().findViewById(R.id.setting_font_size).performClick();
        ShadowActivity.IntentForResult open = shadowOf(settings.get()).getNextStartedActivityForResult();
        ActivityChangeFont font = Robolectric.buildActivity(ActivityChangeFont.class, open.intent).setup().get();
        font.findViewById(R.id.font_btn_back).performClick();
        idle();
        // The font screen's own result code and intent are passed on, so an unchanged visit
        // reaches settings as it really ended.
        shadowOf(settings.get()).receiveResult(open.intent, shadowOf(font).getResultCode(), shadowOf(font).getResultIntent());
        // No size key is written when the size was left as it was.
        assertFalse(prefs.contains("USER_FONT_SIZE"));
        HomeActivity before = home.get();
        backToHome();
        // With nothing changed settings finishes as canceled and home keeps the same instance.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings.get()).getResultCode());
        assertTrue(home.get() == before);
    }

    @Test
    public void helpPagesThroughThreePicturesWithTabDots() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        navRow(home.get(), R.string.menu_item_help).performClick();
        idle();
        // Help is started without a request code, unlike settings.
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class, open).setup().get();
        idle();
        assertEquals(help.getString(R.string.setting_help_title), text(help, R.id.help_actionBar_title));
        ViewPager2 pager = help.findViewById(R.id.photo_help_pager);
        TabLayout dots = help.findViewById(R.id.tab_help_layout);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(3, dots.getTabCount());
        // Three pictures, in this order, for the English locale.
        assertEquals(Arrays.asList(R.drawable.ic_help_home_hold_en, R.drawable.ic_help_home_en, R.drawable.ic_help_note_en), help.helpImages);

        ((View) dots.getTabAt(2).view).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        // A swipe back by one page moves the dot with it.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1800);
        pager.beginFakeDrag();
        // Dragging 700 px right, more than half the 1080 px width, settles on the previous page, 2
        // to 1.
        pager.fakeDragBy(700);
        pager.endFakeDrag();
        idle();
        assertEquals(1, pager.getCurrentItem());
        // The tab dots follow the pager's page.
        assertEquals(1, dots.getSelectedTabPosition());
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        ImageView picture = pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.help_photo);
        // The page's picture is loaded off the main thread, so loaded waits for it.
        assertTrue(loaded(picture));

        help.findViewById(R.id.help_btn_back).performClick();
        // The back button finishes help.
        assertTrue(help.isFinishing());
    }

    @Test
    public void firstRunGuidesShowOnceAndHideWhenTapped() {
        // With both keys gone the guides show as on a first run.
        prefs.edit().remove("SHOULD_HIDE_GUIDE_HOME").remove("SHOULD_HIDE_GUIDE_NOTE").commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        View guide = home.get().findViewById(R.id.layout_help);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertTrue(loaded(home.get().findViewById(R.id.home_guide_image)));
        home.get().findViewById(R.id.home_guide_image).performClick();
        // The home guide takes two taps: the first leaves it shown, the second hides it and stores
        // the key.
        assertEquals(View.VISIBLE, guide.getVisibility());
        home.get().findViewById(R.id.home_guide_image).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(prefs.getBoolean("SHOULD_HIDE_GUIDE_HOME", false));
        // A freshly built home reads the key and keeps the guide hidden.
        assertEquals(View.GONE, Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.layout_help).getVisibility());

        home.get().findViewById(R.id.fab_btn_add_note).performClick();
        idle();
        AddTextNoteActivity text = Robolectric.buildActivity(AddTextNoteActivity.class,
                shadowOf(home.get()).getNextStartedActivityForResult().intent).setup().get();
        idle();
        assertEquals(View.VISIBLE, text.imgNoteGuide.getVisibility());
        assertTrue(loaded(text.imgNoteGuide));
        text.imgNoteGuide.performClick();
        assertEquals(View.GONE, text.imgNoteGuide.getVisibility());
        // One tap hides the text-note guide and stores SHOULD_HIDE_GUIDE_NOTE.
        assertTrue(prefs.getBoolean("SHOULD_HIDE_GUIDE_NOTE", false));

        // Text notes and checklists share that key, so it is removed again to make the checklist
        // guide show.
        prefs.edit().remove("SHOULD_HIDE_GUIDE_NOTE").commit();
        home.get().findViewById(R.id.fab_btn_add_checklist).performClick();
        idle();
        Intent checklistIntent = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        AddChecklistNoteActivity checklist = Robolectric.buildActivity(AddChecklistNoteActivity.class, checklistIntent).setup().get();
        idle();
        assertEquals(View.VISIBLE, checklist.imgChecklistGuide.getVisibility());
        checklist.imgChecklistGuide.performClick();
        assertEquals(View.GONE, checklist.imgChecklistGuide.getVisibility());
        assertTrue(prefs.getBoolean("SHOULD_HIDE_GUIDE_NOTE", false));
        // A new checklist editor from the same intent reads the stored key and starts with its
        // guide hidden.
        AddChecklistNoteActivity again = Robolectric.buildActivity(AddChecklistNoteActivity.class, checklistIntent).setup().get();
        assertEquals(View.GONE, again.imgChecklistGuide.getVisibility());
    }

    /** With no language stored, a Vietnamese device gets Vietnamese screens and the list marks it. */
    @Test
    @Config(qualifiers = "vi-w360dp-h1400dp")
    public void withoutAStoredLanguageTheDeviceLanguageIsUsed() {
        openSettings();
        // With no USER_LANGUAGE stored, settings and home follow the device's Vietnamese locale.
        assertEquals("Cài đặt", text(settings.get(), R.id.tv_setting_title));
        assertEquals("Tiếng Việt", text(settings.get(), R.id.tv_language_selected));
        assertEquals("Chưa có ghi chú. Chạm + để thêm.", text(home.get(), R.id.home_tv_notify_no_note_exist));
        settings.get().findViewById(R.id.setting_language).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The language dialog checks the Vietnamese entry, index 1, though nothing was stored.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
    }
}

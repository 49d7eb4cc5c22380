/*
 * Drives the app under Robolectric to check its monetisation behaviour: the house-ad grid and its
 * install or open dialogs, how the splash stores the served house and exit ads in the database,
 * the exit panel and double-back exit on home, the remove-ads purchase, the rate dialog counter,
 * share and feedback intents, and that failed ads still let a note be written. Before each test
 * the home guide is hidden and HouseAdsServer is started, and the splash stores the lists it
 * serves. Preferences, the main looper and static fields of HomeActivity and SplashActivity
 * persist between starts within a test, so session() resets the splash statics before each
 * simulated start.
 */
package com.brimemex.keepnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.db.NoteDatabase;

/** House ads, exit panel, remove ads, rate, share/feedback and the ads around the other screens, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MonetisationJobsTest {

    /**
     * The guide flag is committed before any activity starts so that home skips its guide, and the
     * server is started before any launch so that the splash has lists to store.
     */
    @Before
    public void setUp() throws Exception {
        prefs().edit().putBoolean("SHOULD_HIDE_GUIDE_HOME", true).commit();
        HouseAdsServer.start();
    }

    /**
     * Stopping the server after every test lets the next setUp start it again from scratch.
     */
    @After
    public void stopServer() {
        HouseAdsServer.stop();
    }

    /**
     * Opens the default preferences file, named as the package name plus "_preferences", in
     * private mode (0). The app's keys such as key_check_boxrate and USER_LANGUAGE are read and
     * written there.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0);
    }

    /**
     * Advances the paused main looper's clock by the given time. Delayed tasks due in that span,
     * such as ad timeouts and back-press windows, run during the advance.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the app from its launcher and waits until the splash has stored the served house and exit ads. */
    private static HomeActivity launch() throws InterruptedException {
        // The element at index 1 of the list returned by Start.launch(2) is the home screen.
        HomeActivity home = (HomeActivity) Start.launch(2).get(1);
        SQLiteDatabase db = new NoteDatabase(home).getReadableDatabase();
        // Polls up to 200 times at 50 ms each, about 10 s in total, until at least 3 house ads and
        // 2 exit ads are stored. The sleep gives the background work real time, and idle() runs
        // whatever it posted to the main thread. If the limit runs out, home is returned anyway,
        // so tests that stop the server still continue.
        for (int i = 0; i < 200 && (DatabaseUtils.queryNumEntries(db, "HOUSE_ADS") < 3
                || DatabaseUtils.queryNumEntries(db, "HOUSE_ADS_EXIT") < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return home;
    }

    /**
     * Measures and lays out the list at 1080×8000 px so the RecyclerView binds its rows. Without a
     * layout pass, findViewHolderForAdapterPosition finds no holder and returns null, and reading
     * itemView would throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * This is the navigation drawer list. The tests click position 0 (header), 4 (remove ads), 11
     * (share) and 12 (feedback).
     */
    private static View navRow(HomeActivity home, int position) {
        return row(home.findViewById(R.id.nav_recyclerView), position);
    }

    /**
     * Returns the view's visibility constant (VISIBLE, INVISIBLE or GONE) so it can be compared
     * with assertEquals.
     */
    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void houseAdsShowWithIconsAndOpenTheAppOrItsStorePage() throws Exception {
        HomeActivity home = launch();
        // The installed one of the served apps, with a launcher activity.
        ComponentName water = new ComponentName("com.example.housead.water", "com.example.housead.water.Main");
        // The activity plus a MAIN/LAUNCHER filter make this package look installed and
        // launchable. Its row therefore offers to open the app rather than install it.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(water);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(water, main);

        home.findViewById(R.id.db_btn_houseads).performClick();
        idle(100);
        // The button only records the start of HouseAdsActivity, so the test builds that activity
        // itself from the recorded intent.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(HouseAdsActivity.class.getName(), open.getComponent().getClassName());
        HouseAdsActivity ads = Robolectric.buildActivity(HouseAdsActivity.class, open).setup().get();
        RecyclerView grid = ads.findViewById(R.id.rev_ads_custom);
        // launch() waited for three stored house ads, so the grid shows three rows.
        assertEquals(3, grid.getAdapter().getItemCount());
        View sudoku = row(grid, 0);
        assertEquals("Sample Sudoku", ((TextView) sudoku.findViewById(R.id.txt)).getText().toString());
        // A BitmapDrawable shows that a decoded icon bitmap was set on the row's image.
        assertTrue(((ImageView) sudoku.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);

        // The sudoku app is not installed, so its dialog asks to install, and the positive button
        // opens its store URL.
        sudoku.performClick();
        android.app.AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ads.getString(R.string.notify_body_install_store, "Sample Sudoku"), shadowOf(install).getMessage().toString());
        install.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("https://example.com/apps/sudoku", shadowOf(ads).getNextStartedActivity().getDataString());

        // Row 1 is the installed water app. The negative button only dismisses the dialog and
        // starts nothing; a second click followed by the positive button launches the app's
        // launcher activity.
        row(grid, 1).performClick();
        android.app.AlertDialog openApp = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ads.getString(R.string.notify_body_oepn_applocal, "Sample Water Reminder"), shadowOf(openApp).getMessage().toString());
        openApp.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(openApp.isShowing());
        assertNull(shadowOf(ads).getNextStartedActivity());
        row(grid, 1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(water, shadowOf(ads).getNextStartedActivity().getComponent());

        ads.findViewById(R.id.btn_setting_back).performClick();
        assertTrue(ads.isFinishing());
    }

    /** The rules the splash stores the served lists by: installed apps get no exit ad; the chosen language picks the house ads. */
    @Test
    public void splashSkipsInstalledExitAppsAndFollowsTheChosenLanguage() throws Exception {
        // The Vietnamese language choice changes which house ads are stored, as the expected
        // titles below show. Installing the flashlight package keeps it out of the stored exit
        // ads.
        prefs().edit().putString("USER_LANGUAGE", "vi").commit();
        PackageInfo flashlight = new PackageInfo();
        flashlight.packageName = "com.example.housead.flashlight";
        flashlight.applicationInfo = new ApplicationInfo();
        flashlight.applicationInfo.packageName = flashlight.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(flashlight);

        // Only create() runs, and the test waits for the stored lists rather than for any screen.
        Robolectric.buildActivity(SplashActivity.class).create();
        SQLiteDatabase db = new NoteDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // settled counts the polls in which both tables already hold their minimum, not
        // necessarily in a row. Requiring 10 such polls, about half a second, lets late rows land
        // before the exact contents are compared.
        for (int i = 0, settled = 0; i < 200 && settled < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            settled += DatabaseUtils.queryNumEntries(db, "HOUSE_ADS") >= 2 && DatabaseUtils.queryNumEntries(db, "HOUSE_ADS_EXIT") >= 1 ? 1 : 0;
        }
        // ORDER BY id keeps the rows in insertion order, and each title is followed by '|'.
        assertEquals("Sample Unit Converter|Lịch Mẫu|", column(db, "SELECT title FROM HOUSE_ADS ORDER BY id"));
        // Of the exit ads, only sudoku remains because flashlight was installed above.
        assertEquals("com.example.housead.sudoku|", column(db, "SELECT packId FROM HOUSE_ADS_EXIT ORDER BY id"));
    }

    /**
     * Joins the first column of every row, each followed by '|'. An empty result gives "", and two
     * rows give "a|b|".
     */
    private static String column(SQLiteDatabase db, String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                out.append(c.getString(0)).append('|');
            }
        }
        return out.toString();
    }

    @Test
    public void backOnHomeShowsTheHouseAdExitPanelWhoseButtonsWork() throws Exception {
        HomeActivity home = launch();
        // With exit ads stored, the first back press shows the exit panel with a house ad in place
        // of the ad placeholder.
        home.onBackPressed();
        assertEquals(View.VISIBLE, shown(home, R.id.lay_exitapp));
        assertEquals(View.VISIBLE, shown(home, R.id.lay_exit_houseads));
        assertEquals(View.GONE, shown(home, R.id.fl_adplaceholder));
        assertEquals("Install", ((Button) home.findViewById(R.id.btn_install)).getText().toString());
        assertNotNull(((ImageView) home.findViewById(R.id.img_cover)).getDrawable());

        home.findViewById(R.id.btn_install).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("market://details?id=com.example.housead."));
        assertEquals(View.GONE, shown(home, R.id.lay_exitapp));

        // The back press reopens the panel, and its rate text opens the app's own listing.
        home.onBackPressed();
        home.findViewById(R.id.txt_rate).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.btn_close_exitads).performClick();
        assertEquals(View.GONE, shown(home, R.id.lay_exitapp));
        // The first back press reopens the panel and the second closes it. The panel ends hidden
        // and home is not finishing, so back never exits while the panel is up.
        home.onBackPressed();
        home.onBackPressed();
        assertEquals(View.GONE, shown(home, R.id.lay_exitapp));
        assertFalse(home.isFinishing());

        // Only the panel's exit text finishes the activity.
        home.onBackPressed();
        home.findViewById(R.id.txt_exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutAnExitAdBackTwiceExits() throws Exception {
        // With the server stopped before launch, no exit ad is stored and launch() waits out its
        // full poll. Back then falls back to the toast and the double-press rule.
        HouseAdsServer.stop();
        HomeActivity home = launch();
        home.onBackPressed();
        assertEquals(View.GONE, shown(home, R.id.lay_exitapp));
        assertEquals(home.getString(R.string.txt_clickbackagain), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // After 2.5 s the earlier press no longer counts, so the next back press acts as a first
        // press again and only the one after it exits.
        idle(2500);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * The rate and remove-ads dialogs are AppCompat AlertDialogs, so they are reached through
     * ShadowDialog rather than ShadowAlertDialog.
     */
    private static androidx.appcompat.app.AlertDialog latestDialog() {
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idling 100 ms after the click runs the callbacks the button posted before the test checks
     * their effects.
     */
    private static void press(androidx.appcompat.app.AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(100);
    }

    @Test
    public void removeAdsEndsUnpaidUntilAPurchaseIsRecorded() throws Exception {
        HomeActivity home = launch();
        // isPremium is static, so its value carries over to the second start later in this test.
        assertFalse(HomeActivity.isPremium);
        home.findViewById(R.id.db_btn_menu_toggle).performClick();
        navRow(home, 4).performClick();
        // The buttons read on the dialog's light background (the theme's colorPrimary is the white of the bars).
        assertNotEquals(Color.WHITE, latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        // Confirming without any purchase leaves everything unpaid: the remove-ads row stays
        // listed and the header badge stays hidden.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(HomeActivity.isPremium);
        assertTrue(home.menuItems.contains(home.removeAdsMenuItem));
        assertEquals(View.GONE, navRow(home, 0).findViewById(R.id.img_header_vip).getVisibility());

        // The user pays while the store's flow is open.
        navRow(home, 4).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The purchase of product_id_remove_ads_forever is recorded while the flow is open, and
        // the idle delivers the update to home.
        BillingClient.recordPurchaseForTest("product_id_remove_ads_forever");
        idle(100);
        assertTrue(HomeActivity.isPremium);
        assertFalse(home.menuItems.contains(home.removeAdsMenuItem));
        assertEquals(View.GONE, shown(home, R.id.lay_ads));
        assertEquals(View.VISIBLE, navRow(home, 0).findViewById(R.id.img_header_vip).getVisibility());

        // The next start reads the purchase from billing: no VIP row, VIP header, no ads.
        HomeActivity again = (HomeActivity) Start.launch(2).get(1);
        assertTrue(HomeActivity.isPremium);
        assertNull(again.removeAdsMenuItem);
        assertEquals(View.VISIBLE, navRow(again, 0).findViewById(R.id.img_header_vip).getVisibility());
        assertEquals(View.GONE, shown(again, R.id.lay_loadingads));
    }

    @Test
    public void rateDialogYesOpensTheStoreListing() throws Exception {
        // Starting with the counter at 3, the value the third session reaches in the counter test,
        // makes this start show the rate dialog at once.
        prefs().edit().putInt("key_check_boxrate", 3).commit();
        HomeActivity home = (HomeActivity) Start.launch(2).get(1);
        androidx.appcompat.app.AlertDialog rate = latestDialog();
        assertTrue(rate.isShowing());
        assertEquals("Thank you for using Notes! If you enjoy it, please take a moment to rate it.",
                ((TextView) rate.findViewById(android.R.id.message)).getText().toString());
        press(rate, DialogInterface.BUTTON_POSITIVE);
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        // Yes stores -10000, whereas cancel in the counter test stores -5.
        assertEquals(-10000, prefs().getInt("key_check_boxrate", 0));
    }

    /** One app start as the splash hands over to home (SplashActivity.openHome, SplashPurchaseListener: unpaid). */
    private static HomeActivity session() {
        // Resets the splash's static state so that nothing left by the previous start carries into
        // this one.
        SplashActivity.rateCheckDone = 0;
        SplashActivity.adShown = false;
        SplashActivity.cachedFlag = Boolean.FALSE;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // 3 s covers the loading overlay, which in the failed-ads test is still up after 1.5 s and
        // gone by 2.5 s.
        idle(3000);
        return home;
    }

    @Test
    public void rateCounterCountsOnlineSessionsAndCancelPutsItBack() {
        // Trace: from 1, two online sessions raise the counter to 2 and then 3 with no dialog. The
        // third session shows the dialog, and cancel sets the counter to -5.
        prefs().edit().putInt("key_check_boxrate", 1).commit();
        session();
        session();
        assertEquals(3, prefs().getInt("key_check_boxrate", 0));
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        session();
        androidx.appcompat.app.AlertDialog rate = latestDialog();
        assertTrue(rate.isShowing());
        press(rate, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(rate.isShowing());
        assertEquals(-5, prefs().getInt("key_check_boxrate", 0));

        prefs().edit().putInt("key_check_boxrate", 3).commit();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the session leaves the counter at 3. The first add-note click then raises it to
        // 4 and shows the one dialog.
        shadowOf(cm).setDefaultNetworkActive(false);
        HomeActivity offline = session();
        assertEquals(3, prefs().getInt("key_check_boxrate", 0));
        // Offline there is no loading overlay; the rate check comes with the first menu action, which no ad holds up.
        offline.findViewById(R.id.fab_btn_add_note).performClick();
        assertEquals(AddTextNoteActivity.class.getName(), shadowOf(offline).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(4, prefs().getInt("key_check_boxrate", 0));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void shareAppSendsTheStoreLinkAndFeedbackMailsSupportPreferringGmail() throws Exception {
        // Two activities accept a text/plain SEND, so the feedback mail must choose the
        // com.google.android.gm one over the other.
        ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        ComponentName other = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        for (ComponentName mail : new ComponentName[] {gmail, other}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, send);
        }
        HomeActivity home = session();
        home.findViewById(R.id.db_btn_menu_toggle).performClick();

        // Row 11 wraps a plain-text SEND with the store link in a chooser.
        navRow(home, 11).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // Row 12 addresses its mail directly to the com.google.android.gm compose activity,
        // without a chooser.
        navRow(home, 12).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(gmail, mail.getComponent());
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void failedInterstitialAndBannerStillLetANoteBeWritten() {
        // The full splash runs, and 1.6 s lets it record the start of home, whose intent is reused
        // below.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1600);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertFalse(HomeActivity.isPremium);
        // The loading overlay stays up for more than 1.5 s and is gone by 2.5 s. After the ads
        // fail, the banner area is hidden too.
        assertEquals(View.VISIBLE, shown(home, R.id.lay_loadingads));
        idle(1500);
        assertEquals(View.VISIBLE, shown(home, R.id.lay_loadingads));
        idle(1000);
        assertEquals(View.GONE, shown(home, R.id.lay_loadingads));
        assertEquals(View.GONE, shown(home, R.id.lay_ads));
        // The fresh preferences start the counter at 0, and this one online session raises it to
        // 1.
        assertEquals(1, prefs().getInt("key_check_boxrate", 0));

        home.findViewById(R.id.fab_btn_add_note).performClick();
        Intent note = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AddTextNoteActivity.class.getName(), note.getComponent().getClassName());
        // The editor also hides its banner area after the failed ad, and writing a note is not
        // held up.
        AddTextNoteActivity editor = Robolectric.buildActivity(AddTextNoteActivity.class, note).setup().get();
        idle(100);
        assertEquals(View.GONE, shown(editor, R.id.lay_ads));
    }
}

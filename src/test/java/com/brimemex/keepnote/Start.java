/*
 * Provides launch(), which other tests call to reach home, and a JUnit test, run from main, that
 * records each screen reached. Each screen is built with setup(), so it is resumed and visible
 * before the looper advances. The loop stops when a screen starts nothing within five seconds of
 * looper time, or when maxScreens screens have been reached. A screen that starts the next one
 * only after a longer delay is therefore the last one returned.
 */
package com.brimemex.keepnote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the manifest's MAIN/LAUNCHER activity under Robolectric with the
 * house-ads stand-in server running, runs the main looper past the splash delay, follows each started
 * activity to the next screen, prints each screen reached and saves a PNG of it under target/screens/.
 * Not part of the test suite: run through {@link #main}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // Runs the class through JUnit so that the Robolectric runner sets up the Android
        // environment; every failure's trace is printed, and the exit code is 0 only when all
        // tests passed.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the launcher activity and follows the app to its home screen; returns the screens reached. */
    public static List<Activity> launch(int maxScreens) {
        // Limiting the query to this package keeps resolveActivity to the app's own launcher
        // entry; the resolved class is then set on the intent so startActivity can load it by
        // name.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        List<Activity> screens = new ArrayList<>();
        // Each pass builds the intent's activity, gives it five seconds of looper time for delayed
        // navigation, and takes the first intent it started; a null intent ends the loop.
        while (intent != null && screens.size() < maxScreens) {
            Activity activity = startActivity(intent);
            screens.add(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return screens;
    }

    @SuppressWarnings("unchecked")
    private static Activity startActivity(Intent intent) {
        try {
            // The intent must name its component: the class is loaded by that name and cast
            // unchecked to an Activity type.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped as an unchecked exception so that launch declares no checked exception.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        // The server is stopped in the finally block, so a screen that fails does not leave it
        // running.
        HouseAdsServer.start();
        try {
            File dir = new File("target/screens");
            dir.mkdirs();
            int n = 0;
            for (Activity screen : launch(5)) {
                // Files are numbered from 1 in the order the screens were reached, e.g.
                // 1-SplashActivity.png and then 2-HomeActivity.png.
                File png = new File(dir, (++n) + "-" + screen.getClass().getSimpleName() + ".png");
                save(screen.getWindow().getDecorView(), png);
                System.out.println("Screen " + n + ": " + screen.getClass().getName()
                        + (screen.isFinishing() ? " (finished)" : "") + " -> " + png.getPath());
            }
        } finally {
            HouseAdsServer.stop();
        }
    }

    private static void save(View view, File png) throws Exception {
        // A view that was never laid out has a width or height of zero, which createBitmap
        // rejects, so each side is at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

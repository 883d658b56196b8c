/*
 * Drives the app as a launcher tap would, on a 360x640dp xhdpi screen drawn with native graphics.
 * It builds each activity from the next started intent until none remain. It only prints text and
 * writes screenshots for inspection and asserts nothing.
 */
package com.DRABEVAN.screenrecorder.screen.recording;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command: does the host's part as Android would. It resolves the launcher
 * from the manifest's MAIN/LAUNCHER filter, starts it (twice: the first run and a later one),
 * follows every screen it opens, and for each one prints its texts and leaves a PNG in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Counts pictures across both runs, so file names stay unique and in order.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestStorage.mount();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) throws when the package declares no launcher activity.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        for (int run = 1; run <= 2; run++) {
            System.out.println("== launcher tapped, run " + run);
            // A fresh explicit copy of the main intent for each run, so every run starts again at
            // the launcher.
            Intent next = new Intent(main).setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            while (next != null) {
                // setup() takes the activity through create, start, resume and visible; asSubclass
                // fails fast if the named class is not an Activity.
                Activity screen = (Activity) Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // Lets the screen's background loads (the tabs' media scans) finish, as a user would.
                long end = System.currentTimeMillis() + 1000;
                // The condition idles the main looper in 16 ms steps and turns true only after the
                // second has passed, so the wait lasts about a second.
                TestWait.until(() -> {
                    ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                    return System.currentTimeMillis() > end;
                });
                show(screen);
                // Each call removes one started intent from the queue and returns null once none
                // is left, which ends this run's chain.
                next = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    private void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        // A screen that called finish() in onCreate, such as the splash, is marked finished but
        // still shown.
        System.out.println("-- " + screen.getClass().getName() + (screen.isFinishing() ? " (finished)" : ""));
        printTexts(root);
        // Bitmap.createBitmap rejects a zero width or height, so a screen that was never laid out
        // only has its texts printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // E.g. the third picture, taken of HomeActivity, is target/screen-3-HomeActivity.png;
            // target/ must already exist or the stream throws.
            String file = "target/screen-" + (++shots) + "-" + screen.getClass().getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + file);
        }
    }

    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts print in depth-first order, and empty ones are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

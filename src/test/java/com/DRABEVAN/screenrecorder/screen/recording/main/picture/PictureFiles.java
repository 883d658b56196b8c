package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.DRABEVAN.screenrecorder.screen.recording.TestWait;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.RecordMasterEditDirs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test pictures written where the app looks for them, with the media-store stand-in serving them,
 * and the waits and look-ups the picture tests share.
 */
public final class PictureFiles {
    private PictureFiles() {
    }

    /** A small JPEG in the screenshots folder, dated seconds after the epoch's 2020. */
    public static String screenshot(String name, int seconds) throws Exception {
        return write(RecordMasterEditDirs.getScreenshotDir(), name, seconds);
    }

    /** A small JPEG in the edited-pictures folder. */
    public static String edited(String name, int seconds) throws Exception {
        return write(RecordMasterEditDirs.getEditDir(), name, seconds);
    }

    private static String write(String dir, String name, int seconds) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified((1577836800L + seconds) * 1000L);
        return file.getPath();
    }

    /** Idles the main looper in 16 ms frames until cond holds, so lists get laid out. */
    public static void settle(BooleanSupplier cond) {
        TestWait.until(() -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            return cond.getAsBoolean();
        });
    }

    /** An installed app that takes shared images. */
    public static void imageShareTarget() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.gallery";
        info.activityInfo.name = "com.example.gallery.ShareActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.example.gallery";
        info.nonLocalizedLabel = "Gallery";
        Intent intent = new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** The newest window-manager view of the given class (the app's WindowDialogs), or null. */
    public static <T extends View> T window(Class<T> type) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService("window");
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        T found = null;
        for (View view : shadow.getViews()) {
            if (type.isInstance(view)) {
                found = type.cast(view);
            }
        }
        return found;
    }
}

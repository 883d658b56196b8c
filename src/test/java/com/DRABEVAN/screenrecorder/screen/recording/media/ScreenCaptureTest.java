/*
 * Checks ScreenCapture end to end with the projection, virtual display and image shadows. The test
 * calls capture, answers the projection prompt as granted, waits until the result callback
 * delivers something, then expects a Bitmap the size of the display's real metrics and a
 * successful onLoaded.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceImage;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceMedia;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceProjection;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceVirtualDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A screenshot as the screenshot button takes it: ScreenCapture asks for the projection, mirrors
 * the screen into an ImageReader and hands a Bitmap to the callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceProjection.class, DeviceVirtualDisplay.class, DeviceImage.class})
public class ScreenCaptureTest {

    @Test
    public void screenshotIsABitmapOfTheScreen() {
        // Device fakes go in before the activity and the capture that use them.
        DeviceMedia.install();
        Robolectric.setupActivity(Activity.class);
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<Object> result = new AtomicReference<>();
        // Filled by onLoaded, so a null here means the state listener was never told the outcome.
        AtomicReference<Boolean> granted = new AtomicReference<>();

        new ScreenCapture(context).capture(result::set, new ThumbnailStateListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onLoaded(boolean success) {
                granted.set(success);
            }
        });
        // The prompt is answered only after capture has asked for it.
        DeviceProjection.answerPrompt(context, true);
        // The bitmap arrives asynchronously, so the test polls until the result callback has set
        // it.
        DeviceMedia.waitUntil(() -> result.get() != null);

        // Real metrics give the full display size, which the captured bitmap must match.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        Bitmap bitmap = (Bitmap) result.get();
        assertTrue(granted.get());
        assertEquals(dm.widthPixels, bitmap.getWidth());
        assertEquals(dm.heightPixels, bitmap.getHeight());
    }
}

/*
 * Opens the picture editor under Robolectric with native graphics on a 200 x 100 striped PNG and
 * drives it with synthetic touches. The tests paint a mosaic stroke and compare the saved JPEG
 * pixel by pixel with the source, pull a crop corner and check the saved size, and check what back
 * does with and without changes. They also cover opening from a content Uri and from a missing
 * path. Each save is read back from the first "mediaItems" path of the preview activity the editor
 * starts, after waiting for the background save and finish.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.TestStorage;
import com.DRABEVAN.screenrecorder.screen.recording.TestWait;
import com.DRABEVAN.screenrecorder.screen.recording.ui.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The picture editor as the tools tab opens it (extras "function" and "path"): mosaic and crop
 * saves, and what back does with and without changes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PictureEditActivityTest {
    /**
     * W and H are the stripe picture's size and the size an uncropped save must keep.
     */
    private static final int W = 200;

    /**
     * Runs before each test so the app's storage roots are cleared and the media provider is
     * registered for the fresh application.
     */
    @Before
    public void mountStorage() {
        TestStorage.mount();
    }
    private static final int H = 100;

    /** Grey vertical stripes 4 px wide: any mosaic cell turns them into one flat colour. */
    private static String stripes() throws Exception {
        // x / 4 is the stripe index and its parity picks the colour: columns 0-3 black, 4-7 white,
        // 8-11 black, and so on.
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < W; x++) {
            for (int y = 0; y < H; y++) {
                bitmap.setPixel(x, y, (x / 4) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        // The same file name is used each time, so a later call overwrites the earlier picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stripes.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * The tests pass 1 when they work with the mosaic view and 2 when they work with the crop
     * view.
     */
    private static PictureEditActivity open(int function, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureEditActivity.class);
        intent.putExtra("function", function);
        intent.putExtra("path", path);
        PictureEditActivity activity = Robolectric.buildActivity(PictureEditActivity.class, intent).setup().get();
        // the picture is shown (decoded and laid out) before a finger can reach it
        TestWait.until(() -> activity.saveButton.isEnabled() && activity.mosaicView.getImageDisplayRect() != null);
        return activity;
    }

    /**
     * Sends one gesture: the first point is DOWN, the last UP and any between MOVE, spaced 10 ms
     * apart from one down time. With only two points there is no MOVE.
     */
    private static void drag(View view, float[]... points) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + i * 10, action, points[i][0], points[i][1], 0);
            view.dispatchTouchEvent(event);
            // Dispatch is done with the event, so it goes back to the pool.
            event.recycle();
        }
    }

    /** Saves and returns the written picture, read from the preview the editor opens. */
    private static Bitmap saveAndRead(PictureEditActivity activity) {
        Application app = RuntimeEnvironment.getApplication();
        // Saving runs off the main thread, so the preview start is polled first, then finishing;
        // the one-slot array carries the intent out of the lambda.
        activity.saveButton.performClick();
        Intent[] preview = new Intent[1];
        TestWait.until(() -> (preview[0] = shadowOf(app).getNextStartedActivity()) != null);
        TestWait.until(activity::isFinishing);
        String saved = preview[0].getStringArrayListExtra("mediaItems").get(0);
        // The output is a lossy JPEG, which is why the pixel checks below use tolerances instead
        // of equality.
        assertTrue(saved, saved.endsWith("_rmedited.jpg"));
        return BitmapFactory.decodeFile(saved);
    }

    /**
     * Sum of absolute RGB channel differences, ignoring alpha; it ranges from 0 to 765, and black
     * against white gives 765.
     */
    private static int diff(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    /**
     * Row 50 lies in the middle of the 100-row picture, so the brush cannot reach an edge.
     */
    @Test
    public void mosaicOverARowChangesThosePixelsOnlyAndBackAsksFirst() throws Exception {
        String path = stripes();
        PictureEditActivity activity = open(1, path);
        Rect rect = activity.mosaicView.getImageDisplayRect();
        // Picture pixels to screen pixels: picture point (x, y) sits at (rect.left + x * scale,
        // rect.top + y * scale).
        float scale = rect.width() / (float) W;
        // a stroke along row 50 from x 40 to x 160 of the picture
        drag(activity.mosaicView,
                new float[]{rect.left + 40 * scale, rect.top + 50 * scale},
                new float[]{rect.left + 100 * scale, rect.top + 50 * scale},
                new float[]{rect.left + 160 * scale, rect.top + 50 * scale});
        assertTrue(activity.mosaicView.hasMosaic());

        // A mosaic counts as a change, so back shows a dialog and keeps the activity open;
        // dismissing it lets the save follow.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("back with a mosaic asks", dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.dismiss();

        // Decoded from the lossless PNG, so it holds the exact black and white source colours.
        Bitmap original = BitmapFactory.decodeFile(path);
        Bitmap saved = saveAndRead(activity);
        assertEquals(W, saved.getWidth());
        assertEquals(H, saved.getHeight());
        int changedOnStroke = 0;
        // Checks the 121 pixels from x 40 to 160 on row 50. A diff above 200 counts as changed,
        // and more than 30 must change.
        for (int x = 40; x <= 160; x++) {
            if (diff(original.getPixel(x, 50), saved.getPixel(x, 50)) > 200) {
                changedOnStroke++;
            }
        }
        assertTrue("stroke pixels changed: " + changedOnStroke, changedOnStroke > 30);
        // the brush is 24 px wide on screen; well outside it nothing moves (JPEG q100 noise only)
        float reach = 12 / scale + 6;
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                boolean nearStroke = Math.abs(y - 50) < reach && x > 40 - reach && x < 160 + reach;
                if (!nearStroke) {
                    // Everywhere outside the stroke box, the summed channel difference must stay
                    // under 30.
                    assertTrue("changed at " + x + "," + y, diff(original.getPixel(x, y), saved.getPixel(x, y)) < 30);
                }
            }
        }
    }

    /**
     * Opened with function 2, the editor must show the crop view and a crop controller.
     */
    @Test
    public void cropSavesAPictureOfTheBoxSize() throws Exception {
        PictureEditActivity activity = open(2, stripes());
        assertEquals(View.VISIBLE, activity.cropImageView.getVisibility());
        assertNotNull("crop mode shows a box", activity.cropController);
        // The box is in the crop view's own coordinates, the same ones the touches use, so its
        // corner is grabbed 2 px inside.
        Rect box = activity.cropController.getCropRect();
        // pull the bottom-right corner 80 px left and 40 px up
        drag(activity.cropImageView,
                new float[]{box.right - 2, box.bottom - 2},
                new float[]{box.right - 42, box.bottom - 22},
                new float[]{box.right - 82, box.bottom - 42});
        Rect moved = activity.cropController.getCropRect();
        // Moving the corner by (-80, -40) must shrink the box by exactly that much.
        assertEquals(box.width() - 80, moved.width());
        assertEquals(box.height() - 40, moved.height());
        assertTrue(activity.cropImageView.hasCropChanges());

        // The mosaic view's image rect gives the picture-to-screen scale. Dividing the box by it
        // gives picture pixels, so a 120 px box at scale 1.5 means an 80 px saved width, within
        // 1.01 for rounding.
        float scale = activity.mosaicView.getImageDisplayRect().width() / (float) W;
        Bitmap saved = saveAndRead(activity);
        assertEquals(moved.width() / scale, saved.getWidth(), 1.01);
        assertEquals(moved.height() / scale, saved.getHeight(), 1.01);
    }

    /**
     * With no mosaic or crop change, back finishes at once without a dialog.
     */
    @Test
    public void backWithoutChangesCloses() throws Exception {
        PictureEditActivity activity = open(2, stripes());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * A two-point drag through the centre is enough to mark a mosaic change.
     */
    @Test
    public void confirmingTheDiscardPromptCloses() throws Exception {
        PictureEditActivity activity = open(1, stripes());
        Rect rect = activity.mosaicView.getImageDisplayRect();
        drag(activity.mosaicView, new float[]{rect.centerX(), rect.centerY()}, new float[]{rect.centerX() + 20, rect.centerY()});
        // Back raises the discard prompt; pressing its positive button must finish the editor.
        activity.onBackPressed();
        ((CustomDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * The intent carries only data and type, without the function and path extras. The content
     * resolver's shadow serves the PNG bytes for that Uri.
     */
    @Test
    public void aPictureSharedAsContentOpens() throws Exception {
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new FileInputStream(stripes()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureEditActivity.class);
        intent.setDataAndType(uri, "image/png");
        PictureEditActivity activity = Robolectric.buildActivity(PictureEditActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        TestWait.until(() -> activity.saveButton.isEnabled());
    }

    @Test
    public void missingPictureClosesWithToast() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureEditActivity.class);
        intent.putExtra("function", 1);
        intent.putExtra("path", "/nowhere/gone.jpg");
        // A missing file ends the activity during setup itself, with no wait, and shows the
        // not-found message in the custom toast view.
        PictureEditActivity activity = Robolectric.buildActivity(PictureEditActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.showedCustomToast(RuntimeEnvironment.getApplication().getString(R.string.durec_picture_not_found), R.id.durec_toast_msg));
    }
}

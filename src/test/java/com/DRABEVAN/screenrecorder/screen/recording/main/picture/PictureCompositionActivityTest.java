/*
 * Drives the picture stitcher end to end under Robolectric with native graphics. Each test writes
 * PNG shots of a seeded random page into the cache directory, launches the stitcher through its
 * own static start helper, and waits for background loading before touching views. Helpers reach
 * the seam controls through the first row of the stitch recycler, idling the main looper before
 * every look-up so rebinding has finished. The tests check the overlap search, the cut sliders,
 * cancel and reset, the discard prompt on back, and that submit writes a file whose rows match the
 * page exactly.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.TestStorage;
import com.DRABEVAN.screenrecorder.screen.recording.TestWait;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.LongImageViewHolder;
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
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;

/**
 * The stitch screen as the picture list opens it: two shots of one 300-row page that overlap by
 * 80 rows (A = rows 0-199, B = rows 120-299).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PictureCompositionActivityTest {
    /**
     * Width of every shot; the stitched result must keep it, and column W / 2 = 60 is the one
     * sampled per row.
     */
    private static final int W = 120;

    /**
     * Runs before each test: clears the app's cached storage roots and registers the media
     * provider for the fresh application.
     */
    @Before
    public void mountStorage() {
        TestStorage.mount();
    }
    private final Application app = RuntimeEnvironment.getApplication();
    /** One flat random colour per row of the page. */
    private final int[] page = new int[300];

    /**
     * Writes page rows from (inclusive) to to (exclusive), so page row y lands at bitmap row y -
     * from; shot("b.png", 120, 300) gives 180 rows starting with page[120].
     */
    private String shot(String name, int from, int to) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(W, to - from, Bitmap.Config.ARGB_8888);
        for (int y = from; y < to; y++) {
            for (int x = 0; x < W; x++) {
                bitmap.setPixel(x, y - from, page[y]);
            }
        }
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG keeps every colour exact, which the row-for-row equality check after submit
            // relies on.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * The stitcher's start helper needs an activity to launch from, so a throwaway host is built.
     * The intent it records is then replayed into a real PictureCompositionActivity, so the test
     * uses exactly the extras that helper sets.
     */
    private PictureCompositionActivity start(ArrayList<String> paths) {
        // as the picture list does, from its activity
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PictureCompositionActivity.start(list, paths, "pictureList");
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(PictureCompositionActivity.class, intent).setup().get();
    }

    private PictureCompositionActivity open() throws Exception {
        // A fixed seed gives the same row colours on every run, so a failing row can be
        // reproduced.
        Random random = new Random(7);
        for (int y = 0; y < page.length; y++) {
            page[y] = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
        }
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(shot("a.png", 0, 200));
        paths.add(shot("b.png", 120, 300));
        PictureCompositionActivity activity = start(paths);
        // Waits in stages: the activity's composer exists, the layout is idled, then the second
        // picture's originalHeight is known.
        TestWait.until(() -> activity.composer != null);
        settle();
        TestWait.until(() -> activity.images.get(1).originalHeight > 0);
        return activity;
    }

    /**
     * Runs main-looper tasks that fall due within the next 200 ms of its clock, including delayed
     * layout work.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Both the first picture's slider holder and the seam holder are read from this position-0
     * holder, after a settle so any rebind has finished.
     */
    private static LongImageViewHolder row(PictureCompositionActivity activity) {
        settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.durec_picture_stitch_recycler);
        return (LongImageViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    /**
     * Looked up again on every use, because a settle may have rebound the list and replaced the
     * holder.
     */
    private static StitchViewHolder seam(PictureCompositionActivity activity) {
        return (StitchViewHolder) row(activity).middleHolder;
    }

    private static void click(View view) {
        view.performClick();
        settle();
    }

    /**
     * A is page rows 0-199 and B is rows 120-299, so the overlap is rows 120-199.
     */
    @Test
    public void scissorsFindTheOverlapAndSubmitWritesTheWholePage() throws Exception {
        PictureCompositionActivity activity = open();
        PageItem a = activity.images.get(0);
        PageItem b = activity.images.get(1);
        click(seam(activity).scissors1);
        // The search runs off the main thread; the bottom cut leaving its saved value shows that
        // it has finished.
        TestWait.until(() -> a.currentBottomY != a.savedBottomY);
        // the cut lines go through the middle of the overlap: row 160 of A, row 40 of B
        assertEquals(Math.round(160 * a.scaleRatio), a.currentBottomY);
        assertEquals(Math.round(40 * b.scaleRatio), b.currentTopY);
        assertEquals(View.VISIBLE, seam(activity).scissors2Container.getVisibility());

        // The second scissors commit the cut, copying the current values into the saved ones.
        click(seam(activity).scissors2);
        assertEquals(a.currentBottomY, a.savedBottomY);
        assertEquals(b.currentTopY, b.savedTopY);

        activity.submitButton.performClick();
        Intent[] preview = new Intent[1];
        // Submit ends by starting the preview; the one-slot array lets the lambda hand the polled
        // intent out.
        TestWait.until(() -> (preview[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(activity.isFinishing());
        Bitmap stitched = BitmapFactory.decodeFile(preview[0].getStringArrayListExtra("mediaItems").get(0));
        assertEquals(W, stitched.getWidth());
        // A keeps rows 0-159 (160 rows) and B contributes its rows 40-179 (140 rows), giving 300,
        // one copy of each page row.
        assertEquals(300, stitched.getHeight());
        // A seam one row off, or a doubled overlap row, fails here.
        for (int y = 0; y < 300; y++) {
            assertEquals("row " + y, page[y], stitched.getPixel(W / 2, y));
        }
    }

    @Test
    public void cancelMoveConfirmResetAndBackAsks() throws Exception {
        PictureCompositionActivity activity = open();
        PageItem a = activity.images.get(0);
        // The uncut bottom; cancel and reset must both bring the cut back to this value.
        int full = a.originalHeight;
        click(seam(activity).scissors1);
        TestWait.until(() -> a.currentBottomY != a.savedBottomY);
        // Cancel drops the unsaved cut, so the bottom returns to full and the first scissors show
        // again.
        click(seam(activity).cancelButton);
        assertEquals(full, a.currentBottomY);
        assertEquals(View.VISIBLE, seam(activity).scissors1Container.getVisibility());

        // second time: no new search, the saved range comes back and the bottom slider is dragged
        click(seam(activity).scissors1);
        assertEquals(full, a.currentBottomY);
        View slider = ((BitmapViewHolder) row(activity).itemHolder).seekBar;
        // The drag starts 5 px above the full bottom and moves 145 px up. The check only asks for
        // more than 100, so touch and item units need not map one to one.
        long time = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, full - 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 50, full - 150, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 50, full - 150, 0));
        assertTrue(a.currentBottomY < full - 100);
        // Committing a moved cut makes the reset button visible.
        click(seam(activity).scissors2);
        assertEquals(a.currentBottomY, a.savedBottomY);
        assertEquals(View.VISIBLE, seam(activity).resetButton.getVisibility());

        // Reset puts the saved bottom back to full height and clears hasCut.
        click(seam(activity).resetButton);
        assertEquals(full, a.savedBottomY);
        assertFalse(a.hasCut);

        // Back opens a CustomDialog instead of finishing; only its positive button closes the
        // activity.
        activity.onBackPressed();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue("back asks first", dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.positiveButton.performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * At mdpi one pixel is one dp, so this 30-row shot is exactly 30 dp. With no picture left, the
     * activity finishes and shows the too-tiny message in the custom toast view.
     */
    @Test
    public void picturesOf30dpOrLessAreLeftOutAndNoneLeftCloses() throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(shot("tiny.png", 0, 30));
        PictureCompositionActivity activity = start(paths);
        TestWait.until(activity::isFinishing);
        assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.durec_picture_stitch_img_too_tiny), R.id.durec_toast_msg));
    }
}

/*
 * Exercises the trim screen end to end. open() starts CutActivity from the intent
 * VideoActions.cutVideo produces, creates its video surface by hand and waits until the range bar
 * spans the whole video. Tests then move the range bar cursors and add snippets with the cut item.
 * They check playback bounds, snippet thumbnails and order, the ten-hour and file-size limits,
 * saving, failure, cancel, the volume dialog and the preview screen. Videos are written by
 * DeviceMedia and registered with ShadowMediaPlayer at the same length, so the player and the
 * cutter see one duration. A local receiver set up in setUp records every VIDEO_CREATED path in
 * created, which tells a saved file from none.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import static com.DRABEVAN.screenrecorder.screen.recording.TestWait.idle;
import static com.DRABEVAN.screenrecorder.screen.recording.TestWait.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.TestWait;
import com.DRABEVAN.screenrecorder.screen.recording.main.rate.DuRateActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoActions;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceEGL14;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceMedia;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceMediaCodec;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceMediaExtractor;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The trim screen and its preview as the app opens them, on videos made with the device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaCodec.class, DeviceEGL14.class, DeviceMediaExtractor.class})
public class CutActivityTest {
    Application app;
    // Filled by the receiver from setUp, one entry per VIDEO_CREATED broadcast. JUnit builds a new
    // test instance per method, so each test starts with an empty list.
    final List<String> created = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Installed before anything else, since video() writes through DeviceMedia.
        DeviceMedia.install();
        // AppSettings keeps the first test's preferences; start each test from fresh ones
        Field store = AppSettings.class.getDeclaredField("prefs");
        store.setAccessible(true);
        Field cached = PrefsStore.class.getDeclaredField("preferences");
        cached.setAccessible(true);
        // prefs is static, so get(null) reads it; the preferences cached on that store are then
        // set to null.
        cached.set(store.get(null), null);
        // Registered on the application's LocalBroadcastManager; the save tests expect the screens
        // to broadcast there.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                created.add(intent.getStringExtra("key_video_path"));
            }
        }, new IntentFilter("com.DRABEVAN.screenrecorder.screen.recording.action.VIDEO_CREATED"));
    }

    /** A video of seconds length at 10 frames a second, with sound, known to the player too. */
    String video(String name, int seconds) throws Exception {
        // Writes seconds * 10 frames, so 5 seconds gives 50. The ShadowMediaPlayer entry below
        // carries the same length in milliseconds, 5000.
        File file = DeviceMedia.writeVideo(new File(app.getFilesDir(), name), 320, 240, 0, seconds * 10, 100000, 10, true);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file.getAbsolutePath();
    }

    // Calls every surfaceCreated callback on the view's fake holder; used for both the trim view
    // and the preview player's SurfaceView.
    static void createSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** Opens the trimmer as VideoActions.cutVideo does and lets the system create the video surface. */
    CutActivity open(String path, int seconds) {
        // The plain Activity only launches: cutVideo starts CutActivity from it, and the captured
        // intent is replayed to build the real screen.
        Activity host = Robolectric.setupActivity(Activity.class);
        VideoActions.cutVideo(host, path);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CutActivity activity = Robolectric.buildActivity(CutActivity.class, intent).setup().get();
        TestWait.until(() -> activity.videoView != null);
        createSurface(activity.videoView);
        // The bar's max reaches seconds * 1000 once the video's length is known, e.g. 5000 for a
        // 5-second clip.
        TestWait.until(() -> activity.rangeSeekBar.getMax() == seconds * 1000);
        idle(100);
        // the frame the system draws after layout (Robolectric draws none): the bar lays out its cursors
        RangeSeekBar bar = activity.rangeSeekBar;
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        return activity;
    }

    /** Drags the right cursor of the range bar with a finger, then back to end. */
    static void dragRightCursor(RangeSeekBar bar, int fromX, int toX) {
        // All three events share one time and the bar's vertical middle, so only x changes between
        // them.
        long now = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, fromX}, {MotionEvent.ACTION_MOVE, toX},
                {MotionEvent.ACTION_UP, toX}}) {
            MotionEvent e = MotionEvent.obtain(now, now, step[0], step[1], bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Selects [start, end] with the cursors and taps the trailing cut item. */
    static void addSnippet(CutActivity activity, int start, int end) {
        // Right is set before left so that, going from 0–1500 to 3000–4500, the left cursor is
        // never asked to pass the right one.
        activity.rangeSeekBar.setRightCursorValue(end);
        activity.rangeSeekBar.setLeftCursorValue(start);
        activity.snippetView.findViewById(R.id.videosnippet_cut).performClick();
        // idle(100) lets what the cut item posts run before the caller checks the snippets.
        idle(100);
    }

    // Reads the bar's private thumbnails list. A reflection failure becomes an AssertionError, so
    // the test fails instead of erroring.
    static int thumbnailCount(RangeSeekBar bar) {
        try {
            Field thumbnails = RangeSeekBar.class.getDeclaredField("thumbnails");
            thumbnails.setAccessible(true);
            return ((List<?>) thumbnails.get(bar)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // The cast is unchecked; callers only read the first field of the entries.
    static List<SnippetVideosView.Snippet> snippets(CutActivity activity) {
        return (List<SnippetVideosView.Snippet>) activity.snippetView.snippets;
    }

    @Test
    public void opensWithFramesPlaysTheSelectionAndShowsTipsOnce() throws Exception {
        CutActivity activity = open(video("clip.mp4", 5), 5);
        // A 5-second clip yields 10 thumbnails on the bar.
        TestWait.until(() -> thumbnailCount(activity.rangeSeekBar) == 10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cut_btn_tip).getVisibility());
        // After 5000 ms the first-use tip has hidden itself.
        idle(5000);
        assertEquals(View.GONE, activity.findViewById(R.id.cut_btn_tip).getVisibility());
        // Save stays disabled while no snippet exists.
        assertFalse(activity.findViewById(R.id.cut_save).isEnabled());

        RangeSeekBar bar = activity.rangeSeekBar;
        int right = bar.getRightCursorX();
        // Presses 4 px right of the right cursor and drags half the bar width left, so the value
        // lands between 1000 and 5000 ms.
        dragRightCursor(bar, right + 4, right - bar.getWidth() / 2);
        assertTrue(bar.getRightCursorValue() < 5000 && bar.getRightCursorValue() > 1000);
        TextView lengthText = (TextView) activity.findViewById(R.id.rangebar_container_centertext);
        assertFalse(lengthText.getText().toString().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.precise_seek_tip).getVisibility());

        // Play hides the start button while playing, and it shows again once playback stops at the
        // right cursor.
        activity.findViewById(R.id.cut_video_start).performClick();
        idle(300);
        assertTrue(activity.videoView.isPlaying());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cut_video_start).getVisibility());
        idle(5000);
        assertFalse("stops at the right cursor", activity.videoView.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cut_video_start).getVisibility());

        activity.finish();
        // Preferences are reset only between tests, so this second screen sees that the tip was
        // already shown and keeps it hidden.
        CutActivity again = open(video("clip2.mp4", 5), 5);
        assertEquals(View.GONE, again.findViewById(R.id.cut_btn_tip).getVisibility());
    }

    @Test
    public void playRunsFromTheLeftCursorToTheRightCursor() throws Exception {
        CutActivity activity = open(video("long.mp4", 12), 12);
        RangeSeekBar bar = activity.rangeSeekBar;
        // The selection is 5187 − 3987 = 1200 ms; right is set first so left never passes it.
        bar.setRightCursorValue(5187);
        bar.setLeftCursorValue(3987);
        activity.findViewById(R.id.cut_video_start).performClick();
        idle(10);
        // Playback starts within 100 ms of the left cursor.
        assertEquals("starts at the left cursor", bar.getLeftCursorValue(), activity.videoView.getCurrentPosition(), 100);
        int last = 0;
        // Polls every 50 ms for at most 100 rounds, about 5 s, keeping the last position seen
        // while playing. The 250 ms slack covers the gap between polls.
        for (int i = 0; i < 100 && activity.videoView.isPlaying(); i++) {
            last = activity.videoView.getCurrentPosition();
            idle(50);
        }
        assertFalse(activity.videoView.isPlaying());
        assertEquals("stops at the right cursor", bar.getRightCursorValue(), last, 250);
    }

    @Test
    public void snippetsAreAddedWithThumbnailsRemovedAndReordered() throws Exception {
        CutActivity activity = open(video("clip.mp4", 5), 5);
        addSnippet(activity, 0, 1500);
        addSnippet(activity, 3000, 4500);
        assertEquals(2, snippets(activity).size());
        assertTrue(activity.findViewById(R.id.cut_preview).isEnabled());
        // Counts snippet children whose image holds a drawable. Three children exist, so reaching
        // 2 means both snippets got a frame while the cut item has none.
        TestWait.until(() -> {
            int withImage = 0;
            for (int i = 0; i < activity.snippetView.getChildCount(); i++) {
                ImageView image = activity.snippetView.getChildAt(i).findViewById(R.id.videosnippet_image);
                withImage += image != null && image.getDrawable() != null ? 1 : 0;
            }
            return withImage == 2;
        });

        SnippetTouchCallback drag = new SnippetTouchCallback(activity.snippetView);
        SnippetVideosView view = activity.snippetView;
        // a frame grabbed for a holder that is rebound to another snippet before it arrives stays off it
        SnippetViewHolder first = (SnippetViewHolder) view.findViewHolderForAdapterPosition(0);
        // The load runs on this thread. Clearing the image and tagging it 1 before idling makes
        // the holder look rebound, so the frame posted for tag 0 must not be set.
        new ThumbnailLoadTask((SnippetAdapter) view.getAdapter(), first, 0).run();
        first.image.setImageDrawable(null);
        first.image.setTag(1);
        idle(100);
        assertNull(first.image.getDrawable());
        // Tag 0 restored so the holder matches its snippet again for the steps below.
        first.image.setTag(0);

        // With two snippets, position 2 is the cut item.
        assertFalse("the cut item stays last",
                drag.canDropOver(view, view.findViewHolderForAdapterPosition(1), view.findViewHolderForAdapterPosition(2)));
        // Moving 0 onto 1 swaps the two snippets, so the one starting at 3000 now comes first.
        drag.onMove(view, view.findViewHolderForAdapterPosition(0), view.findViewHolderForAdapterPosition(1));
        assertEquals(3000, (int) snippets(activity).get(0).first);
        assertEquals(0, (int) snippets(activity).get(1).first);

        idle(100);
        // Closing the first snippet, now the 3000 one, leaves only the one starting at 0.
        view.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videosnippet_close).performClick();
        idle(100);
        assertEquals(1, snippets(activity).size());
        assertEquals(0, (int) snippets(activity).get(0).first);
    }

    @Test
    public void totalOverTenHoursIsRefused() throws Exception {
        // ten hours, a frame every 10 s, no sound
        String path = DeviceMedia.writeVideo(new File(app.getFilesDir(), "long.mp4"), 320, 240, 0, 3600, 10000000, 10, false)
                .getAbsolutePath();
        // 3600 frames at 10 s each is 36,000 s, or 36,000,000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(36000000, 0));
        CutActivity activity = open(path, 36000);
        // The first snippet is exactly ten hours. Another 1000 ms would pass the limit, so the
        // second is refused and the count stays 1.
        addSnippet(activity, 0, 36000000);
        addSnippet(activity, 0, 1000);
        assertEquals(1, snippets(activity).size());
        assertEquals(app.getString(R.string.durec_cut_video_max_duration_tip), toast());
    }

    @Test
    public void twoSnippetsSavedMakeAFileAndVideoCreated() throws Exception {
        // Installs a package entry before the screen opens; this test's last check expects
        // DuRateActivity to start after the save.
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(play);
        CutActivity activity = open(video("clip.mp4", 5), 5);
        addSnippet(activity, 0, 1500);
        addSnippet(activity, 3000, 4500);

        activity.findViewById(R.id.cut_save).performClick();
        TestWait.until(activity::isFinishing);
        // Exactly one VIDEO_CREATED broadcast, naming outputPath.
        assertEquals(1, created.size());
        assertEquals(activity.outputPath, created.get(0));
        assertTrue(new File(activity.outputPath).length() > 0);
        assertEquals(app.getString(R.string.durec_cut_toast_success), toast());
        // The rate screen starts within the following 600 ms.
        idle(600);
        assertEquals(DuRateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCutThatFailsShowsItsMessageAndKeepsTheScreen() throws Exception {
        CutActivity activity = open(video("clip.mp4", 5), 5);
        addSnippet(activity, 0, 1500);
        // The output's parent folder is deleted and a plain file is made at its path, so the cut
        // has nowhere to write.
        File editDir = new File(activity.outputPath).getParentFile();
        editDir.delete();
        editDir.createNewFile();

        activity.findViewById(R.id.cut_save).performClick();
        View overlay = activity.findViewById(R.id.share_cutting_container);
        // The cutting overlay hides again once the cut fails.
        TestWait.until(() -> overlay.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.durec_cut_toast_failure), toast());
        assertFalse(activity.isFinishing());
        assertTrue(created.isEmpty());
    }

    @Test
    public void aCutTooLargeForOneFileShowsItsMessageAndKeepsTheScreen() throws Exception {
        String path = video("huge.mp4", 5);
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(path, "rw")) {
            // 5L << 30 is 5 × 1,073,741,824 = 5,368,709,120 bytes.
            file.setLength(5L << 30); // sparse: 5 GB on paper, nothing on disk
        }
        CutActivity activity = open(path, 5);
        addSnippet(activity, 0, 5000);

        activity.findViewById(R.id.cut_save).performClick();
        // The size check answers on the click itself, with no wait: toast shown, no overlay left
        // up, no output file.
        assertEquals(app.getString(R.string.durec_cut_video_max_file_size_tip), toast());
        assertEquals(View.GONE, activity.findViewById(R.id.share_cutting_container).getVisibility());
        assertFalse(activity.isFinishing());
        assertFalse(new File(activity.outputPath).exists());
    }

    @Test
    public void cancelWhileCuttingLeavesNoFile() throws Exception {
        // A 300-second source cut whole keeps the cutter busy long enough for cancel to land while
        // the overlay is still up.
        CutActivity activity = open(video("long.mp4", 300), 300);
        addSnippet(activity, 0, 300000);

        activity.findViewById(R.id.cut_save).performClick();
        View overlay = activity.findViewById(R.id.share_cutting_container);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        activity.findViewById(R.id.share_cutting_cancel).performClick();
        TestWait.until(() -> overlay.getVisibility() == View.GONE);
        // idle(500) gives any late cutter work time to run before the file and the broadcasts are
        // checked.
        idle(500);
        assertFalse(activity.isFinishing());
        assertFalse(new File(activity.outputPath).exists());
        assertTrue(created.isEmpty());
        assertNull("cancelled, not failed", ShadowToast.getLatestToast());
    }

    @Test
    public void cancelWhileCuttingInThePreviewLeavesNoFileAndPlaysAgain() throws Exception {
        CutActivity activity = open(video("long.mp4", 300), 300);
        addSnippet(activity, 0, 300000);
        activity.findViewById(R.id.cut_preview).performClick();
        // CutActivity starts the preview for a result. The same intent builds the preview here and
        // is used to hand a result back in the preview-save test.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        createSurface((SurfaceView) preview.player.getChildAt(0));
        idle(100);

        preview.player.findViewById(R.id.durec_player_save).performClick();
        View overlay = preview.findViewById(R.id.share_cutting_container);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        preview.findViewById(R.id.share_cutting_cancel).performClick();
        TestWait.until(() -> overlay.getVisibility() == View.GONE);
        idle(500);
        assertFalse(preview.isFinishing());
        assertFalse(new File(preview.outputPath).exists());
        assertTrue(created.isEmpty());
        assertNull("cancelled, not failed", ShadowToast.getLatestToast());
        // After the cancel, the preview's own play button must still start playback.
        preview.player.findViewById(R.id.durec_player_play).performClick();
        idle(100);
        assertTrue("the preview plays again", preview.player.isPlaying());
    }

    @Test
    public void volumeChosenInTheDialogIsTheOneTheCutterGets() throws Exception {
        CutActivity activity = open(video("clip.mp4", 5), 5);
        activity.findViewById(R.id.volume_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.seekbar);
        // The bar starts at 100; 150 below ends up as 1.5, so 100 is a volume of 1.0.
        assertEquals(100, bar.getProgress());
        bar.setProgress(150);
        TextView preview = dialog.findViewById(R.id.neg_btn);
        // neg_btn previews the sound. Its label reads stop while playing and returns to preview
        // when playback ends.
        preview.performClick();
        assertEquals(app.getString(R.string.durec_common_stop), preview.getText().toString());
        String previewLabel = app.getString(R.string.durec_common_preview);
        TestWait.until(() -> previewLabel.equals(preview.getText().toString()));
        assertNull("played to the end without an error", ShadowToast.getLatestToast());
        dialog.findViewById(R.id.pos_btn).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertEquals(1.5f, activity.audioVolume, 0f);

        addSnippet(activity, 0, 2000);
        activity.findViewById(R.id.cut_save).performClick();
        // Read right after save and before the screen finishes, from the private field of the
        // cutter that save created.
        Field volume = activity.videoCutter.getClass().getDeclaredField("volume");
        volume.setAccessible(true);
        assertEquals(1.5f, (float) volume.get(activity.videoCutter), 0f);
        TestWait.until(activity::isFinishing);
    }

    @Test
    public void previewPlaysTheSnippetsAndItsSaveEndsBothScreens() throws Exception {
        CutActivity activity = open(video("clip.mp4", 5), 5);
        // Snippets of 2000 ms and 1000 ms make a preview 3000 ms long.
        addSnippet(activity, 1000, 3000);
        addSnippet(activity, 4000, 5000);
        activity.findViewById(R.id.cut_preview).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;

        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        PreviewActivity preview = controller.get();
        createSurface((SurfaceView) preview.player.getChildAt(0));
        idle(100);
        assertTrue(preview.player.isPlaying());
        assertEquals(3000, preview.player.getDuration());
        preview.player.pause();
        preview.player.seekTo(2500);
        idle(10);
        // The first snippet covers preview time 0–2000, so 2500 is 500 ms into the second snippet.
        // That snippet starts at 4000, so the source position is 4500.
        assertEquals("abstract 2500 is real 4500", 4500, preview.player.getCurrentPosition());
        // A full pause, stop, restart, start, resume cycle must not lose the position.
        controller.pause().stop().restart().start().resume();
        idle(10);
        assertEquals("back at the same place", 4500, preview.player.getCurrentPosition());

        preview.player.findViewById(R.id.durec_player_save).performClick();
        TestWait.until(preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(preview.outputPath, created.get(0));
        assertTrue(new File(preview.outputPath).exists());
        // Handing RESULT_OK back to the trim screen ends it as well.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithSnippetsAsksAndGiveUpFinishesWithoutAFile() throws Exception {
        CutActivity activity = open(video("clip.mp4", 5), 5);
        addSnippet(activity, 0, 1500);
        // With a snippet present, back asks first instead of finishing.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.neg_btn).performClick();
        assertTrue(activity.isFinishing());
        // outputPath is set, yet no file was ever written there.
        assertFalse(new File(activity.outputPath).exists());
        assertNotNull(activity.outputPath);
    }
}

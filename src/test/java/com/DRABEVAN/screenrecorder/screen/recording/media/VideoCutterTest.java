/*
 * Exercises the trim screen's media work on videos the test writes with DeviceMedia: VideoCutter
 * cutting a video with audio and an audio-only file, and ThumbnailGrabber returning frames. Each
 * cut test sets source, output, segments and listener, then expects start() to return 0 and the
 * listener to report exactly "start" then "finish" with the output path.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceEGL14;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceMedia;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceMediaCodec;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceMediaExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The trim screen's media work on a video the test makes: VideoCutter saving two segments, and
 * ThumbnailGrabber giving timeline frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaCodec.class, DeviceEGL14.class, DeviceMediaExtractor.class})
public class VideoCutterTest {
    private File source;
    private Context context;

    @Before
    public void setUp() throws Exception {
        DeviceMedia.install();
        context = RuntimeEnvironment.getApplication();
        // 3 s of 30 fps video with a sync sample every 1.5 s, and audio
        source = DeviceMedia.writeVideo(new File(context.getExternalFilesDir(null), "source.mp4"),
                320, 240, 0, 90, 33333, 45, true);
    }

    @Test
    public void cutOfTwoSegmentsSucceeds() {
        File output = new File(context.getExternalFilesDir(null), "cut.mp4");
        List<String> events = new ArrayList<>();
        VideoCutter cutter = new VideoCutter();
        // setSourcePath returns true once the source has been opened.
        assertTrue(cutter.setSourcePath(source.getAbsolutePath()));
        assertTrue(cutter.hasAudio());
        cutter.setOutputPath(output.getAbsolutePath());
        // both starts lie over 0.5 s from a sync sample, so each segment's head is re-encoded
        long duration = cutter.setSegments(Arrays.asList(new Pair<>(600L, 1200L), new Pair<>(2100L, 2900L)));
        // The returned duration is the sum of segment lengths: 600 ms plus 800 ms gives 1400.
        assertEquals(1400, duration);
        cutter.setVolume(1.5f);
        cutter.setListener(recordInto(events));

        // Zero means the cut started; its result comes only through the listener.
        assertEquals(0, cutter.start());
        // The cut runs asynchronously, so the test waits until two events have been recorded.
        DeviceMedia.waitUntil(() -> events.size() >= 2);

        // Any stop or fail event would change this list, so the cut must end with the finish event
        // alone.
        assertEquals(Arrays.asList("start", "finish " + output.getAbsolutePath()), events);
        assertTrue(output.length() > 0);
    }

    @Test
    public void anAudioOnlyCutCopiesOnlyTheSegment() throws Exception {
        // 3 s of audio with no video track, cut to its last second
        File audio = DeviceMedia.writeVideo(new File(context.getExternalFilesDir(null), "audio.mp4"),
                0, 0, 0, 90, 33333, 45, true);
        File output = new File(context.getExternalFilesDir(null), "cut.mp4");
        List<String> events = new ArrayList<>();
        VideoCutter cutter = new VideoCutter();
        assertTrue(cutter.setSourcePath(audio.getAbsolutePath()));
        cutter.setOutputPath(output.getAbsolutePath());
        cutter.setSegments(Arrays.asList(new Pair<>(2000L, 3000L)));
        cutter.setListener(recordInto(events));

        assertEquals(0, cutter.start());
        DeviceMedia.waitUntil(() -> events.size() >= 2);

        assertEquals(Arrays.asList("start", "finish " + output.getAbsolutePath()), events);
        // one second of 512-byte samples, 1024 frames each at 44.1 kHz, is about 44 of them
        assertTrue("output " + output.length(), output.length() < 60 * DeviceMedia.SAMPLE_SIZE);
    }

    @Test
    public void thumbnailComesBack() throws Exception {
        ThumbnailGrabber grabber = new ThumbnailGrabber();
        grabber.setGrabMaxSmallWidth(120);
        grabber.setSourcePath(source.getAbsolutePath());

        Bitmap first = grabber.getThumbnailBitmapAt(0, true);
        // 1500000 µs is 1.5 s, where the source's second sync sample lies.
        Bitmap later = grabber.getThumbnailBitmapAt(1500000, false);
        // Released only after both grabs, since both use the same opened source.
        grabber.release();

        assertNotNull(first);
        assertNotNull(later);
        assertEquals(160, first.getWidth());
        assertEquals(128, first.getHeight());
    }

    /**
     * A cut listener that records each event the cutter reports, in order.
     */
    private static CutCallback recordInto(List<String> events) {
        // Progress is ignored, so the list holds only lifecycle events, and onCancel is recorded
        // as "fail".
        return new CutCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onProgress(int percentage) {
            }

            @Override
            public void onFinish(String path) {
                events.add("finish " + path);
            }

            @Override
            public void onStop() {
                events.add("stop");
            }

            @Override
            public void onCancel() {
                events.add("fail");
            }
        };
    }
}

/*
 * Drives ScreenRecorder through full recordings with codec, EGL, projection, virtual display and
 * extractor fakes, plus a fake mic feeding a fixed byte. Each test starts the recorder, grants the
 * projection prompt, and lets the Events listener answer the permission result by calling
 * ensurePermission. Tests then poll the listener's volatile fields until encoding has started and
 * progressed. A local broadcast receiver collects each announced video path, so tests can check
 * that a finished recording is announced exactly once and that a cancelled or failed one leaves no
 * file.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceEGL14;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceMedia;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceMediaCodec;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceMediaExtractor;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceProjection;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceVirtualDisplay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Recording as RecordController drives ScreenRecorder: settings, start, the projection prompt,
 * encoding once permission is granted, then pause/resume and stop, or cancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaCodec.class, DeviceEGL14.class, DeviceProjection.class,
        DeviceVirtualDisplay.class, DeviceMediaExtractor.class})
public class ScreenRecorderTest {
    // A byte the file can only contain in long runs if mic audio was written.
    private static final byte MIC_BYTE = 0x5a;
    private Context context;
    private ScreenRecorder recorder;
    private final Events events = new Events();
    // Paths taken from each VIDEO_CREATED broadcast, in arrival order.
    private final List<String> created = new ArrayList<>();
    private File output;

    @Before
    public void setUp() {
        DeviceMedia.install();
        // the mic hears a steady 0x5a pattern, paced like real capture
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                // Fills a duplicate so the caller's buffer position is untouched, and reports the
                // full size as read.
                ByteBuffer target = buffer.duplicate();
                for (int i = 0; i < sizeInBytes; i++) {
                    target.put(MIC_BYTE);
                }
                // The 10 ms pause stops the fake mic from handing out data faster than real
                // capture would.
                SystemClock.sleep(10);
                return sizeInBytes;
            }
        });
        Robolectric.setupActivity(Activity.class);
        context = RuntimeEnvironment.getApplication();
        output = new File(context.getExternalFilesDir(null), "record.mp4");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                created.add(intent.getStringExtra("key_video_path"));
            }
        }, new IntentFilter("com.DRABEVAN.screenrecorder.screen.recording.action.VIDEO_CREATED"));
        // The recorder is shared through getInstance, so every setting is reapplied here and it is
        // released after each test.
        recorder = ScreenRecorder.getInstance(context);
        recorder.setListener(events);
        recorder.setOutputPath(output.getAbsolutePath());
        recorder.setVideoSize(720, 1280);
        recorder.setBitRate(2000000);
        recorder.setFrameRate(30);
        recorder.setAudioEnabled(true);
    }

    @After
    public void tearDown() {
        recorder.release();
    }

    // Granting the prompt leads to onPermissionResult(0), which calls ensurePermission; the wait
    // ends at onStart.
    private void startAndGrant() {
        recorder.start();
        DeviceProjection.answerPrompt(context, true);
        DeviceMedia.waitUntil(() -> events.started);
    }

    @Test
    public void recordPauseResumeStopLeavesOneVideo() throws Exception {
        long begin = System.currentTimeMillis();
        startAndGrant();
        // Waits on reported recording time rather than wall time, so at least 300 ms is encoded
        // before the pause.
        DeviceMedia.waitUntil(() -> events.progressMs > 300);
        recorder.pause();
        assertTrue(recorder.isPaused());
        // Keeps the recorder paused for 1.5 s of run time.
        DeviceMedia.run(1500);
        recorder.resume();
        // Progress at the moment of resuming, so at least 300 ms more is recorded after the pause.
        long resumedAt = events.progressMs;
        DeviceMedia.waitUntil(() -> events.progressMs > resumedAt + 300);
        recorder.stop();
        // Waits for both the ready callback and the broadcast, since either can come first.
        DeviceMedia.waitUntil(() -> events.readyPath != null && !created.isEmpty());
        long wallMs = System.currentTimeMillis() - begin;

        assertEquals(output.getAbsolutePath(), events.readyPath);
        assertTrue(output.length() > 0);
        // The temporary file beside the output must be gone once the video is final.
        assertFalse(new File(output.getParent(), "record.tmp").exists());
        assertEquals(1, created.size());
        assertEquals(output.getAbsolutePath(), created.get(0));
        assertTrue(events.paused && events.resumed);
        // not muted, so the mic's sound reached the file
        assertTrue(containsRun(Files.readAllBytes(output.toPath()), MIC_BYTE, 64));
        // the 1.5 s pause is left out of the recording's timeline
        assertTrue("duration " + events.readyMs + " wall " + wallMs, events.readyMs < wallMs - 1200);
    }

    @Test
    public void cancelLeavesNoVideo() {
        startAndGrant();
        DeviceMedia.waitUntil(() -> events.progressMs > 200);
        // Force-stopping must remove every file and send no broadcast, which the checks below
        // confirm.
        recorder.forceStop();
        DeviceMedia.waitUntil(() -> events.stopped);
        assertFalse(output.exists());
        assertFalse(new File(output.getParent(), "record.tmp").exists());
        assertTrue(created.isEmpty());
    }

    @Test
    public void anOutputThatCannotBeOpenedEndsTheRecordingWithAnError() throws Exception {
        // a file stands where the output's folder should be
        File blocker = new File(context.getExternalFilesDir(null), "blocked");
        // A plain file named as the output's folder means the output cannot be created.
        assertTrue(blocker.createNewFile());
        recorder.setOutputPath(new File(blocker, "record.mp4").getAbsolutePath());
        recorder.start();
        DeviceProjection.answerPrompt(context, true);
        DeviceMedia.waitUntil(() -> events.error != 0);
        // Error code 4 is what the recorder reports for this case, and it must also leave
        // recording off.
        assertEquals(4, events.error);
        assertFalse(recorder.isRecording());
    }

    // Counts consecutive bytes equal to value and resets on any other byte; for 5a 5a 00 5a with
    // length 2 it returns true at the second byte.
    private static boolean containsRun(byte[] data, byte value, int length) {
        int run = 0;
        for (byte b : data) {
            run = b == value ? run + 1 : 0;
            if (run >= length) {
                return true;
            }
        }
        return false;
    }

    // Fields are volatile so the test thread's polling sees values written by the recorder's
    // callbacks on other threads.
    private class Events implements RecordListener {
        volatile boolean started, paused, resumed, stopped;
        volatile long progressMs;
        volatile String readyPath;
        volatile long readyMs;
        volatile int error;

        @Override
        public void onPermissionResult(int result) {
            // RecordController starts encoding once the projection is granted
            if (result == 0) {
                recorder.ensurePermission();
            }
        }

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onPause() {
            paused = true;
        }

        @Override
        public void onResume() {
            resumed = true;
        }

        @Override
        public void onStop() {
            stopped = true;
        }

        @Override
        public void onProgress(long time) {
            progressMs = time;
        }

        @Override
        public void onError(int error) {
            this.error = error;
        }

        @Override
        public void onReset() {
        }

        @Override
        public void onVideoReady(int reason, String path, long duration) {
            // Duration is written before the path, so once a polling thread sees a non-null
            // readyPath, readyMs already holds the matching value.
            readyMs = duration;
            readyPath = path;
        }
    }
}

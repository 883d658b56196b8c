/*
 * Drives the floating window's record, timer and screenshot buttons end to end on the media
 * devices that DeviceMedia installs and the shadows in the Config, then checks what
 * RecordController's listeners, the video-created broadcast and the window's own state report.
 * setUp installs the media devices, clears any kept projection grant, sets the countdown to zero,
 * adds an accelerometer, registers the video-created receiver, and shows the floating window
 * before it adds the Events listener. Each test acts through tap, which opens the center's menu
 * and clicks one sub-button, and most tests wait on recording progress or a ready video before
 * asserting. tearDown quits the floating window so the next test builds a fresh one.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.DRABEVAN.screenrecorder.screen.recording.main.recorder.RecorderSteps.answerConsent;
import static com.DRABEVAN.screenrecorder.screen.recording.TestWait.idle;
import static com.DRABEVAN.screenrecorder.screen.recording.main.recorder.RecorderSteps.window;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.HomeActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.RecordController;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.RecordEventListener;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.countdown.CountdownWindow;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission.PermissionManager;
import com.DRABEVAN.screenrecorder.screen.recording.media.RecordConfig;
import com.DRABEVAN.screenrecorder.screen.recording.media.ScreenRecorder;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceEGL14;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceImage;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceMedia;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceMediaCodec;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceProjection;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceVirtualDisplay;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The recording jobs from the floating buttons, with the device stand-in for capture and codecs:
 * consent, pause/resume, stop, the countdown, screenshot, and the shake and screen-off stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {DeviceMediaCodec.class, DeviceEGL14.class,
        DeviceProjection.class, DeviceVirtualDisplay.class, DeviceImage.class})
public class RecordJobsTest {
    private Application app;
    // Taken from the singleton in setUp; quitWhileRecordingCancelsIt reassigns it after quitting,
    // so tearDown quits a live manager.
    private FloatingWindowManager fwm;
    // One listener per test instance that records the callbacks RecordController makes, read by
    // the wait conditions.
    private final Events events = new Events();
    // Paths from the video-created broadcast in arrival order; a copy-on-write list lets the
    // polling conditions read it while the receiver adds to it.
    private final List<String> created = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Installed first, before any activity or recorder is built on this test's application.
        DeviceMedia.install();
        Robolectric.setupActivity(Activity.class);
        app = RuntimeEnvironment.getApplication();
        // Cleared here so that each record or screenshot tap brings up the consent step that
        // answerConsent answers.
        forgetGrant();
        // A zero countdown lets record() go straight from consent to recording; the countdown test
        // sets its own value.
        RecordConfig.getInstance(app).setCountdown(0);
        // The shake and rotation tests need an accelerometer, both for getDefaultSensor to return
        // one and for sendSensorEventToListeners to reach a listener.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ((ShadowSensorManager) Shadow.extract(sensors)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Registered before the window is shown so that no video-created broadcast from the test
        // is missed; the key_video_path extra of each one is collected.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                created.add(intent.getStringExtra("key_video_path"));
            }
        }, new IntentFilter("com.DRABEVAN.screenrecorder.screen.recording.action.VIDEO_CREATED"));
        fwm = FloatingWindowManager.getInstance(app);
        fwm.show(false, "test");
        // Half a second of clock time lets the window finish showing before any test taps it.
        idle(500);
        // Added after the window is shown, so the listener records only what the test itself
        // causes.
        RecordController.getInstance(app).addListener(events);
    }

    @After
    public void tearDown() {
        // Quitting here keeps one test's floating window out of the next, and the idle lets the
        // quit's posted work run.
        fwm.quit();
        idle(100);
    }

    /**
     * Each test asks for consent anew: the grant the process kept from an earlier test is
     * dropped.
     */
    private void forgetGrant() {
        ReflectionHelpers.setStaticField(PermissionManager.class, "resultCode", 0);
        ReflectionHelpers.setStaticField(PermissionManager.class, "resultData", null);
        // The projection holder is fetched again for this test's application after both fields are
        // cleared.
        PermissionManager.getProjectionHolder(app);
    }

    // The center view's content holds the menu's opening button as its first child; a sub-button
    // is clicked only after that click and one second of clock time, and 50 ms more lets the
    // sub-button's work be posted.
    private void tap(View subButton) {
        ((ViewGroup) fwm.centerView.contentView).getChildAt(0).performClick();
        idle(1000);
        subButton.performClick();
        idle(50);
    }

    // Starts a recording from the record sub-button and returns only once the window shows state 2
    // and the listener has reported more than 200 ms of progress, so callers work on a recording
    // that is producing time.
    private void record() {
        tap(fwm.recordButton);
        answerConsent(app);
        idle(200);
        DeviceMedia.waitUntil(() -> fwm.recordState == 2 && events.progressMs > 200);
    }

    // onVideoReady stores a null path as an empty string, so this wait also ends when the recorder
    // reports a ready state without a file.
    private void waitForVideo() {
        DeviceMedia.waitUntil(() -> events.readyPath != null);
        idle(100);
    }

    @Test
    public void recordButtonRecordsAfterConsentThenPausesAndResumes() {
        record();
        assertTrue(RecordController.getInstance(app).isRecording());
        // A tap while recording moves the window to state 3, the state the controller reports as
        // paused; the next tap brings back state 2.
        tap(fwm.recordButton);
        DeviceMedia.waitUntil(() -> fwm.recordState == 3);
        assertTrue(RecordController.getInstance(app).isPaused());
        tap(fwm.recordButton);
        DeviceMedia.waitUntil(() -> fwm.recordState == 2);
        assertFalse(RecordController.getInstance(app).isPaused());
    }

    @Test
    public void pausedCenterDocksAtTheEdgeWhenLeftAlone() {
        record();
        tap(fwm.recordButton);
        DeviceMedia.waitUntil(() -> fwm.recordState == 3);
        // Right after the pause, the center still shows its full view, and the docked little view
        // appears only after the delays noted below.
        assertFalse(fwm.centerView.isLittleViewShown());
        DeviceMedia.waitUntil(() -> fwm.centerView.isLittleViewShown()); // 5 s to fade, 3 s more to dock
    }

    @Test
    public void timerButtonStopsAndTheVideoReachesTheList() {
        record();
        // While recording, the timer view holds a still picture; when idle it holds an
        // AnimationDrawable, as the next test checks.
        assertFalse(fwm.timerView.getDrawable() instanceof AnimationDrawable); // the stop picture
        tap(fwm.timerButton);
        // The timer tap stops the recording: the path from onVideoReady must match the first
        // broadcast path, the file must have bytes, the ready state must be 0, and the window must
        // return to state 1.
        waitForVideo();
        DeviceMedia.waitUntil(() -> !created.isEmpty());
        assertEquals(events.readyPath, created.get(0));
        assertTrue(new File(created.get(0)).length() > 0);
        assertEquals(0, events.readyState);
        assertEquals(1, fwm.recordState);
    }

    @Test
    public void timerButtonWhenIdleOpensTheVideoTab() {
        assertTrue(fwm.timerView.getDrawable() instanceof AnimationDrawable); // the videos picture
        tap(fwm.timerButton);
        // With no recording running, the timer tap starts HomeActivity, which the shadow
        // application keeps as the next started activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void countdownRunsItsTicksBeforeTheRecordingStarts() {
        // A three-second countdown, so three numbers must be shown before recording begins.
        RecordConfig.getInstance(app).setCountdown(3);
        tap(fwm.recordButton);
        // frames come with the clock only, so the number animations take no time of their own
        ShadowChoreographer.setPaused(true);
        answerConsent(app);
        // The listener's onRecordStarted sets countdownStarted, and the flag must already be true
        // right after consent.
        assertTrue(events.countdownStarted);
        List<String> numbers = new ArrayList<>();
        // Polls until the countdown window is gone, advancing 50 ms per pass; a shown number is
        // added only when it differs from the last one added, so a run such as 3, 3, 2, 2, 1
        // collapses to 3, 2, 1.
        for (CountdownWindow window = countdownWindow(); window != null; window = countdownWindow()) {
            String shown = ((TextView) window.getChildAt(0)).getText().toString();
            if (numbers.isEmpty() || !numbers.get(numbers.size() - 1).equals(shown)) {
                numbers.add(shown);
            }
            // No pass of the countdown may find the controller already recording.
            assertFalse(RecordController.getInstance(app).isRecording());
            idle(50);
        }
        assertEquals(Arrays.asList("3", "2", "1"), numbers);
        // After the last number, onRecordResumed must have set countdownEnded, and the window must
        // then reach state 2.
        assertTrue(events.countdownEnded);
        DeviceMedia.waitUntil(() -> fwm.recordState == 2);
    }

    private static CountdownWindow countdownWindow() {
        return window(CountdownWindow.class);
    }

    @Test
    public void screenshotButtonHandsOneFrameToTheListeners() {
        tap(fwm.screenshotButton);
        // The center is hidden as soon as the screenshot button is tapped, before consent is
        // answered.
        assertFalse(fwm.isCenterShown());
        answerConsent(app);
        // Once consent is given, the frame arrives through onFrame, and a positive width shows
        // that a real bitmap came back.
        DeviceMedia.waitUntil(() -> events.frame != null);
        assertTrue(events.frame.getWidth() > 0);
    }

    @Test
    public void shakeStopsTheRecording() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        record();
        // Two readings are sent, the first with x at 0 and the second with x at 25, so the
        // listener sees a jump between them; the recording then ends with ready state 0 and a
        // video broadcast.
        shake(sensors, 0f);
        shake(sensors, 25f);
        waitForVideo();
        assertEquals(0, events.readyState);
        DeviceMedia.waitUntil(() -> !created.isEmpty());
    }

    // Builds an accelerometer event with the given x, 0 on y and 9.8 on z, and hands it straight
    // to every listener registered on the shadow sensor manager.
    private static void shake(SensorManager sensors, float x) {
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{x, 0f, 9.8f}).build();
        ((ShadowSensorManager) Shadow.extract(sensors)).sendSensorEventToListeners(event);
    }

    @Test
    public void screenOffStopsTheRecordingAndUnlockSaysWhy() {
        record();
        // A system broadcast, not a local one: the screen-off stop ends with ready state 5, and
        // the USER_PRESENT broadcast after it shows the toast that names the screen-off stop.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(10);
        waitForVideo();
        assertEquals(5, events.readyState);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(10);
        // The toast uses its own view, so its text is read from the durec_toast_msg view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.durec_toast_msg);
        assertEquals(app.getString(R.string.durec_record_stopped_screen_off), toast.getText().toString());
    }

    @Test
    public void lowStorageStopShowsTheNoSpaceDialog() {
        record();
        ScreenRecorder.getInstance(app).stopWithReason(2); // what the disk monitor does under 100 MiB
        waitForVideo();
        // The reason passed to stopWithReason comes back as the ready state, and the window
        // dialog's emoji_message shows the no-space text.
        assertEquals(2, events.readyState);
        TextView message = window(WindowDialog.class).findViewById(R.id.emoji_message);
        assertEquals(app.getString(R.string.durec_no_space), message.getText().toString());
    }

    @Test
    public void quitWhileRecordingCancelsIt() {
        record();
        // Quits in the middle of a recording; fwm is reassigned to the new singleton so that
        // tearDown quits that one.
        fwm.quit();
        fwm = FloatingWindowManager.getInstance(app);
        // Two seconds of clock time for any stop or save to run, after which neither a running
        // recording nor a video-created broadcast may exist.
        idle(2000);
        assertFalse(RecordController.getInstance(app).isRecording());
        assertTrue(created.isEmpty());
    }

    @Test
    public void languageChangeAndRotationReachTheListeners() {
        // A local broadcast with no extras; the listener only needs onLocaleChanged to be called
        // with some locale.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.DRABEVAN.screenrecorder.screen.recording.LANGUAGE_CHANGED"));
        idle(10);
        assertNotNull(events.locale);

        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The display is turned to 90 degrees first, then an accelerometer event is sent, and
        // onSizeChanged must report the new rotation.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        shake(sensors, 9.8f);
        assertEquals(Surface.ROTATION_90, events.rotation);
    }

    private static class Events implements RecordEventListener {
        /**
         * Volatile so that a write made on any thread is seen by the wait conditions that poll
         * these fields.
         */
        volatile boolean started, paused, resumed, countdownStarted, countdownEnded;
        volatile long progressMs;
        /**
         * Stays -1 until onVideoReady runs, so a ready state of 0 can be told apart from no call
         * at all.
         */
        volatile int readyState = -1;
        volatile String readyPath;
        volatile Bitmap frame;
        volatile Locale locale;

        @Override public void onStart() { started = true; }
        /**
         * A null path becomes an empty string, so readyPath is non-null after every onVideoReady
         * call.
         */
        @Override public void onVideoReady(int state, String path, long ms) { readyState = state; readyPath = path == null ? "" : path; }
        @Override public void onPause() { paused = true; }
        @Override public void onResume() { resumed = true; }
        @Override public void onStop() { }
        @Override public void onProgress(long ms) { progressMs = ms; }
        @Override public void onError(int code) { }
        @Override public void onReset() { }
        volatile int permission = -1;
        @Override public void onPermissionResult(int code) { permission = code; }
        volatile int rotation = -1;
        @Override public void onSizeChanged(int r, int orientation) { rotation = r; }
        @Override public void onFrame(Bitmap bitmap) { frame = bitmap; }
        @Override public void onLocaleChanged(Locale l) { locale = l; }
        @Override public void onRecordStarted() { countdownStarted = true; }
        @Override public void onRecordResumed() { countdownEnded = true; }
    }
}

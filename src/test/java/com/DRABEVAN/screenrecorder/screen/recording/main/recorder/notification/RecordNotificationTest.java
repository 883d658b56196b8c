/*
 * Runs the app's notifications against a real floating window and recorder: each button is found
 * in the inflated big content view and clicked, which fires its PendingIntent. setUp clears the
 * projection grant and the RecordNotification singleton, adds a front camera, shows the floating
 * window and posts the record notification, so every test starts from notification 201. The tests
 * then follow the recorder through start, pause, resume and stop; the result notification 202 and
 * its heads-up window; the screenshot notification 203; the camera button; Exit; and the
 * media-mount forward. Both labels and tap go through buttons, so they see the buttons in the
 * order the layout holds them.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import static com.DRABEVAN.screenrecorder.screen.recording.main.recorder.RecorderSteps.answerConsent;
import static com.DRABEVAN.screenrecorder.screen.recording.TestWait.idle;
import static com.DRABEVAN.screenrecorder.screen.recording.main.recorder.RecorderSteps.window;
import static com.DRABEVAN.screenrecorder.screen.recording.main.recorder.RecorderSteps.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.BaseActivity;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.TestWait;
import com.DRABEVAN.screenrecorder.screen.recording.main.player.PlayerActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.RecordController;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowManager;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera.CameraWindowManager;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission.PermissionManager;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.RecordMasterEditDirs;
import com.DRABEVAN.screenrecorder.screen.recording.media.RecordConfig;
import com.DRABEVAN.screenrecorder.screen.recording.media.ResultCallback;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceEGL14;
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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The notifications as the app shows them (with the floating window, as WelcomeActivity does):
 * their buttons go through the PendingIntents to DuReceiver and drive the recorder, the result
 * and screenshot notifications act on their files, and Exit closes the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {DeviceMediaCodec.class, DeviceEGL14.class,
        DeviceProjection.class, DeviceVirtualDisplay.class})
public class RecordNotificationTest {
    private Application app;
    private NotificationManager nm;
    // The singleton built in setUp on this test's application; the tests read its recordState,
    // videoPath, screenshotPath and previewController directly.
    private RecordNotification notification;

    @Before
    public void setUp() {
        DeviceMedia.install();
        Robolectric.setupActivity(Activity.class);
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each test asks for consent anew, and the notification singleton is built on this
        // test's application, as at app start.
        ReflectionHelpers.setStaticField(PermissionManager.class, "resultCode", 0);
        ReflectionHelpers.setStaticField(PermissionManager.class, "resultData", null);
        // Cleared before the getInstance call below, so the notification is built fresh on this
        // test's application.
        ReflectionHelpers.setStaticField(RecordNotification.class, "instance", null);
        // A zero countdown, so starting from the notification goes straight to recording.
        RecordConfig.getInstance(app).setCountdown(0);
        // The device has a front camera, which the camera window opens.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registered at index 0 as the only camera the shadow reports.
        ShadowCamera.addCameraInfo(0, front);
        // The floating window is shown before the notification is built and posted, and the idle
        // then lets the posting run.
        FloatingWindowManager.getInstance(app).show(true, "launcher");
        notification = RecordNotification.getInstance(app);
        notification.showNotification();
        idle(500);
    }

    @After
    public void tearDown() {
        // Quit after every test so that no floating window or singleton state carries over.
        FloatingWindowManager.getInstance(app).quit();
        idle(100);
    }

    // Null when no notification with that id is posted, which the tests use to check that a
    // notification was cancelled.
    private Notification posted(int id) {
        return shadowOf(nm).getNotification(id);
    }

    /** The big view's buttons as the status bar shows them. */
    private static ViewGroup buttons(Notification n) {
        // Applying the RemoteViews to a fresh FrameLayout gives real views whose clicks fire the
        // same PendingIntents the status bar would fire.
        View view = n.bigContentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        return view.findViewById(R.id.buttons);
    }

    // Each child of the buttons group holds an action_view whose text is taken in child order, so
    // the assertions fix the button order as well as the labels.
    private static List<String> labels(Notification n) {
        List<String> labels = new ArrayList<>();
        ViewGroup buttons = buttons(n);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            labels.add(((TextView) buttons.getChildAt(i).findViewById(R.id.action_view)).getText().toString());
        }
        return labels;
    }

    /** Taps the button with that label: its PendingIntent broadcasts to DuReceiver. */
    private static void tap(Notification n, String label) {
        // Clicks the first button whose text equals the label; a label that is not found fails the
        // test and names that label instead of clicking nothing.
        ViewGroup buttons = buttons(n);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View action = buttons.getChildAt(i).findViewById(R.id.action_view);
            if (label.equals(((TextView) action).getText().toString())) {
                // 50 ms of clock time lets the broadcast reach its receiver before the caller
                // checks the result.
                action.performClick();
                idle(50);
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private void tapRecord(String label) {
        tap(posted(201), label);
    }

    private String text(int id) {
        return app.getString(id);
    }

    // Taps start, answers consent and waits until the notification reports RECORDING, then lets
    // half a second more pass before the caller reads the posted buttons.
    private void startFromNotification() {
        tapRecord(text(R.string.durec_recorder_noti_start));
        answerConsent(app);
        idle(200);
        TestWait.until(() -> notification.recordState == RecordingState.RECORDING);
        idle(500);
    }

    /** The last dialog window the app put on screen. */
    private static View topDialog() {
        // window gives the top WindowDialog or null, and a null fails here with a clear message
        // instead of a NullPointerException later.
        View dialog = window(WindowDialog.class);
        if (dialog == null) {
            throw new AssertionError("no dialog shown");
        }
        return dialog;
    }

    private static void confirmWindowDialog() {
        // pos_btn is the confirm button; the delete tests check that the file still exists before
        // this click.
        topDialog().findViewById(R.id.pos_btn).performClick();
        idle(50);
    }

    @Test
    public void recordNotificationFollowsTheRecorderThroughItsButtons() {
        Notification ready = posted(201);
        // The ready notification is ongoing, and its buttons read start, camera open and end, in
        // that order.
        assertTrue((ready.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(List.of(text(R.string.durec_recorder_noti_start), text(R.string.durec_recorder_noti_camera_open),
                text(R.string.durec_recorder_noti_end)), labels(ready));

        startFromNotification();
        assertTrue(RecordController.getInstance(app).isRecording());
        // While recording, the first button becomes pause and the second becomes stop, and camera
        // open moves to third.
        assertEquals(List.of(text(R.string.durec_recorder_noti_pause), text(R.string.durec_common_stop),
                text(R.string.durec_recorder_noti_camera_open)), labels(posted(201)));

        tapRecord(text(R.string.durec_recorder_noti_pause));
        TestWait.until(() -> notification.recordState == RecordingState.PAUSED);
        assertTrue(RecordController.getInstance(app).isPaused());
        // Pausing turns the first label into resume; tapping it brings the state back to
        // RECORDING.
        assertEquals(text(R.string.durec_recorder_noti_resume), labels(posted(201)).get(0));

        tapRecord(text(R.string.durec_recorder_noti_resume));
        TestWait.until(() -> notification.recordState == RecordingState.RECORDING);
        assertFalse(RecordController.getInstance(app).isPaused());
    }

    @Test
    public void savedRecordingPostsTheResultAndItsDeleteRemovesTheFile() {
        startFromNotification();
        tapRecord(text(R.string.durec_common_stop));
        // Stopping posts result notification 202; once it exists, the notification holds the video
        // path, a STOPPED state and a showing heads-up window.
        TestWait.until(() -> posted(202) != null);
        String video = notification.videoPath;
        assertTrue(new File(video).length() > 0);
        assertEquals(RecordingState.STOPPED, notification.recordState);
        assertTrue(notification.previewController.isShowing());
        Notification result = posted(202);
        assertEquals(List.of(text(R.string.durec_recorder_rsl_noti_watch), text(R.string.durec_common_share),
                text(R.string.durec_common_delete)), labels(result));

        // Watch starts the player and cancels the result notification.
        tap(result, text(R.string.durec_recorder_rsl_noti_watch));
        assertEquals(PlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(posted(202));

        // The Notification object fetched earlier is used because 202 is already cancelled; its
        // delete only opens the confirm dialog, and the file is removed only after the confirm.
        tap(result, text(R.string.durec_common_delete));
        assertTrue(new File(video).exists());
        confirmWindowDialog();
        TestWait.until(() -> !new File(video).exists());
    }

    /** A saved recording posts its result notification and shows the heads-up window. */
    private void showHeadsUpForANewVideo() throws Exception {
        // The recordmaster folder under external storage must exist before the video is written
        // into it.
        new File(Environment.getExternalStorageDirectory(), "recordmaster").mkdirs();
        File video = DeviceMedia.writeVideo(new File(Environment.getExternalStorageDirectory(), "recordmaster/v.mp4"),
                720, 1280, 0, 30, 33333, 10, false);
        // onVideoReady is called directly on the controller with state 0 and 1000 ms, so a result
        // appears without running a recording.
        RecordController.getInstance(app).onVideoReady(0, video.getPath(), 1000);
        TestWait.until(() -> posted(202) != null);
    }

    @Test
    public void headsUpShareOpensTheShareDialogAndDeleteTheDeleteDialog() throws Exception {
        showHeadsUpForANewVideo();
        HeadsUpWindow headsUp = notification.previewController;
        assertTrue(headsUp.isShowing());
        // In the heads-up window's buttons group, child 1 opens the share dialog and child 2 the
        // delete prompt.
        ViewGroup buttons = headsUp.contentView.findViewById(R.id.buttons);

        buttons.getChildAt(1).performClick();
        idle(10);
        assertNotNull(topDialog().findViewById(R.id.durec_share_list_recycle_view));
        // Besides opening the dialog, share closes the heads-up window and cancels the result
        // notification.
        assertFalse(headsUp.isShowing());
        assertNull(posted(202));

        buttons.getChildAt(2).performClick();
        idle(10);
        // Delete, tapped after share has closed the window, still opens the prompt to delete the
        // local video.
        assertEquals(text(R.string.durec_delete_local_video_prompt),
                ((TextView) topDialog().findViewById(R.id.emoji_message)).getText().toString());
    }

    @Test
    public void aTapOnTheHeadsUpAwayFromTheScreenEdgeWatches() throws Exception {
        showHeadsUpForANewVideo();
        // Down, move and up at one point make a tap; the raw x of 400 minus the 300 offset puts
        // the touch at x 100 inside the window, and that tap starts the player.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, 400, 50, 0);
            // the window sits 300 px from the screen's left edge
            event.offsetLocation(-300, 0);
            notification.previewController.contentView.dispatchTouchEvent(event);
        }
        assertEquals(PlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraButtonFollowsTheCameraState() {
        CameraWindowManager camera = CameraWindowManager.getInstance(app);
        // Opening shows the camera window at once, but the label changes to close only when the
        // state_opened broadcast arrives.
        tapRecord(text(R.string.durec_recorder_noti_camera_open));
        assertTrue(camera.isShowing());
        cameraState("state_opened");
        assertEquals(text(R.string.durec_recorder_noti_camera_close), labels(posted(201)).get(1));

        // Tapping close during state_closing leaves the window showing; it goes away only on
        // state_closed, when the label returns to open.
        cameraState("state_closing");
        tapRecord(text(R.string.durec_recorder_noti_camera_close));
        assertTrue(camera.isShowing());
        cameraState("state_closed");
        assertFalse(camera.isShowing());
        assertEquals(text(R.string.durec_recorder_noti_camera_open), labels(posted(201)).get(1));
    }

    /** What the camera controller reports while it opens and closes the camera. */
    private void cameraState(String state) {
        // A local broadcast that carries the state in its "state" extra, followed by 10 ms of
        // clock time so the receivers run before the caller checks.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(
                "com.DRABEVAN.screenrecorder.screen.recording.action.CAMERA_STATE_CHANGED").putExtra("state", state));
        idle(10);
    }

    @Test
    public void screenshotBecomesAnImageAndItsDeleteRemovesIt() throws Exception {
        // The screen capture's result, handed on by the controller's forwarder as after the
        // floating screenshot button.
        Object forwarder = ReflectionHelpers.callConstructor(
                Class.forName("com.DRABEVAN.screenrecorder.screen.recording.main.recorder.BitmapForwarder"),
                ReflectionHelpers.ClassParameter.from(RecordController.class, RecordController.getInstance(app)));
        ((ResultCallback) forwarder).onResult(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        // The 720 by 1280 bitmap handed to the forwarder ends as notification 203, whose file must
        // be non-empty, sit in the screenshot directory and have a name ending in _rmscr.jpg.
        TestWait.until(() -> posted(203) != null);
        File image = new File(notification.screenshotPath);
        assertEquals(new File(RecordMasterEditDirs.getScreenshotDir()), image.getParentFile());
        assertTrue(image.getName().endsWith("_rmscr.jpg"));
        assertTrue(image.length() > 0);
        Notification shot = posted(203);
        // Here delete comes before share, the reverse of the result notification's order.
        assertEquals(List.of(text(R.string.durec_common_delete), text(R.string.durec_common_share)), labels(shot));

        // Delete cancels notification 203 at once, but the image is removed only after the dialog
        // is confirmed.
        tap(shot, text(R.string.durec_common_delete));
        assertNull(posted(203));
        assertTrue(image.exists());
        confirmWindowDialog();
        TestWait.until(() -> !image.exists());
    }

    @Test
    public void exitClosesTheScreensAndReleasesTheFloatingWindow() {
        // A BaseActivity screen is started first so that Exit has a screen to close.
        BaseActivity screen = Robolectric.setupActivity(Screen.class);
        // Exit finishes that screen, cancels notification 201 and clears FloatingWindowManager's
        // static instance.
        tapRecord(text(R.string.durec_recorder_noti_end));
        assertTrue(screen.isFinishing());
        assertNull(posted(201));
        assertNull(ReflectionHelpers.getStaticField(FloatingWindowManager.class, "instance"));
        // Only the screens' own windows are left: none of the floating controls' views.
        for (Object view : windows()) {
            assertEquals("DecorView", view.getClass().getSimpleName());
        }
    }

    @Test
    public void mediaMountBroadcastReachesTheSettingsAsALocalBroadcast() throws Exception {
        // Collects the local broadcast that the manifest receiver sends on.
        List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter("com.DRABEVAN.screenrecorder.screen.recording.action.MEDIA_MOUNT_STATE_CHANGED"));
        // Delivered as the system does: to the receivers the manifest's filters resolve.
        Intent unmounted = new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///storage/sdcard1"));
        // The file: data lets the manifest's filter match, and exactly one receiver must resolve;
        // it is built from its class name and called directly, as the system would deliver to it.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(unmounted, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getConstructor().newInstance())
                .onReceive(app, unmounted);
        idle(10);
        // One local MEDIA_MOUNT_STATE_CHANGED broadcast must follow the single delivery.
        assertEquals(1, got.size());
    }

    /** An app screen: BaseActivity closes on QUIT_APP. */
    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the base activity is created with it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public String getActivityAlias() {
            return "test";
        }
    }
}

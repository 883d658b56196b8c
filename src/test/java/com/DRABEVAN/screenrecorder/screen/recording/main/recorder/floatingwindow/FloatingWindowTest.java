/*
 * Runs the floating controls on a fixed 360x640 dp xhdpi screen, so the centre and close views
 * have set sizes and positions for the drag. Setup registers a front camera with ShadowCamera
 * under id 0, then shows the shared FloatingWindowManager and lets it settle for 500 ms. tearDown
 * quits whichever instance fwm holds. The drag test reassigns fwm after quitting, so the fresh
 * instance is cleaned up too.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import static com.DRABEVAN.screenrecorder.screen.recording.TestWait.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.content.LocalBroadcastManager;

import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;


/**
 * The floating controls as FloatingWindowManager shows them: the arc menu, drag to the close
 * target, and the camera button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FloatingWindowTest {
    private Application app;
    private FloatingWindowManager fwm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0 reported as front facing, so the camera button has a device to open.
        ShadowCamera.addCameraInfo(0, front);
        fwm = FloatingWindowManager.getInstance(app);
        fwm.show(false, "test");
        idle(500);
    }

    @After
    public void tearDown() {
        fwm.quit();
    }

    private void tapCenter() {
        ((ViewGroup) fwm.centerView.contentView).getChildAt(0).performClick();
        // 1000 ms lets the arc menu finish opening or closing before the next check.
        idle(1000);
    }

    @Test
    public void centerTapOpensTheArcMenuAndASecondTapClosesIt() {
        assertTrue(fwm.isCenterShown());
        tapCenter();
        assertTrue(fwm.circleMenu.isOpened());
        // The open menu holds four child views, and the record button in it is enabled.
        assertEquals(4, fwm.circleMenu.getChildCount());
        assertTrue(fwm.recordButton.isEnabled());
        tapCenter();
        assertTrue(fwm.circleMenu.isClosed());
    }

    @Test
    public void leftAloneTheCenterFadesAndATapBringsItBack() {
        DeviceMedia.run(6500); // the timer reads the wall clock
        // After 6500 ms untouched, the centre window's alpha is at half. One tap restores it to 1.
        assertEquals(0.5f, fwm.centerView.getWindowAlpha(), 0.01f);
        tapCenter();
        assertEquals(1f, fwm.centerView.getWindowAlpha(), 0.01f);
    }

    private void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void dragOntoTheCloseTargetQuits() {
        View drag = fwm.centerView.contentView;
        // The press starts at the view's position plus half its width on both axes, which is its
        // middle when the view is square.
        int half = fwm.centerView.getWidth() / 2;
        float x = fwm.centerView.getX() + half;
        float y = fwm.centerView.getY() + half;
        touch(drag, MotionEvent.ACTION_DOWN, x, y);
        idle(800); // the close target slides in 200 ms after the press
        float tx = fwm.closeView.getX() + fwm.closeView.getWidth() / 2f;
        float ty = fwm.closeView.getY() + fwm.closeView.getHeight() / 2f;
        // Ten moves cover the path in straight steps. Step i is i/10 of the way, so i = 5 is the
        // midpoint between press and target.
        for (int i = 1; i <= 10; i++) {
            touch(drag, MotionEvent.ACTION_MOVE, x + (tx - x) * i / 10, y + (ty - y) * i / 10);
            idle(20);
        }
        idle(500);
        // Lifting on the target quits. The centre view is gone and getInstance hands out a new
        // manager.
        touch(drag, MotionEvent.ACTION_UP, tx, ty);
        idle(500);
        assertFalse(fwm.centerView.isShowing());
        assertNotSame(fwm, FloatingWindowManager.getInstance(app));
        // Reassigned so tearDown quits the new instance rather than the one already gone.
        fwm = FloatingWindowManager.getInstance(app);
    }

    private void sendCameraState(String state) {
        // Sends the camera state as a local broadcast with a "state" extra, then idles 10 ms so
        // receivers get it.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.DRABEVAN.screenrecorder.screen.recording.action.CAMERA_STATE_CHANGED").putExtra("state", state));
        idle(10);
    }

    @Test
    public void cameraButtonShowsAndHidesTheCameraWindow() {
        tapCenter();
        fwm.cameraButton.performClick();
        // The click turns the camera on at once. "state_opening" then disables the button until
        // "state_opened" enables it again.
        assertTrue(fwm.isCameraActive());
        sendCameraState("state_opening");
        assertFalse(fwm.cameraButton.isEnabled());
        sendCameraState("state_opened");
        assertTrue(fwm.cameraButton.isEnabled());
        idle(1000);
        tapCenter();
        // After the menu is opened again, a second click turns the camera off.
        fwm.cameraButton.performClick();
        assertFalse(fwm.isCameraActive());
    }
}

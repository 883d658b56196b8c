/*
 * Sends touches on the resize arrow to CameraWindow.onTouch, after stopping ancestors from
 * intercepting them. It returns true so every event of the gesture keeps arriving here.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera;

import android.view.MotionEvent;
import android.view.View;

class HandleTouchListener implements View.OnTouchListener {
    private final CameraWindow cameraWindow;

    HandleTouchListener(CameraWindow cameraWindow) {
        this.cameraWindow = cameraWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        cameraWindow.requestDisallowInterceptTouchEvent(true);
        cameraWindow.onTouch(v, event);
        return true;
    }
}

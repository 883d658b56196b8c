/*
 * Removes the "opening" tip from the layout once CameraWindow.onOpened posts this task.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera;

import android.view.View;

class HideTipTask implements Runnable {
    private final CameraWindow cameraWindow;

    HideTipTask(CameraWindow cameraWindow) {
        this.cameraWindow = cameraWindow;
    }

    @Override
    public void run() {
        cameraWindow.openingTip.setVisibility(View.GONE);
    }
}

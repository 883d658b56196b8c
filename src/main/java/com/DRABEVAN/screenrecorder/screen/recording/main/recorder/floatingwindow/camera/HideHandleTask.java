/*
 * Runs when the handle's delay ends and hides it, unless a touch is in progress or the handle was
 * never created. It also clears the visibility flag, so the next tap shows the handle again.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera;

import android.view.View;

class HideHandleTask implements Runnable {
    private final CameraWindow cameraWindow;

    HideHandleTask(CameraWindow cameraWindow) {
        this.cameraWindow = cameraWindow;
    }

    @Override
    public void run() {
        if (!CameraWindow.handleTouched && cameraWindow.scaleHandle != null) {
            cameraWindow.scaleHandle.setVisibility(View.INVISIBLE);
            cameraWindow.scaleHandleVisible = false;
        }
    }
}

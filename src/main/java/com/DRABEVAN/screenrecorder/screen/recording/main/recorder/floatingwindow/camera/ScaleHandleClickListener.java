/*
 * Toggles the resize handle on each tap of the card, using the scaleHandleVisible flag, which the
 * hide timer also clears.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera;

import android.view.View;

class ScaleHandleClickListener implements View.OnClickListener {
    private final CameraWindow cameraWindow;

    ScaleHandleClickListener(CameraWindow cameraWindow) {
        this.cameraWindow = cameraWindow;
    }

    @Override
    public void onClick(View v) {
        cameraWindow.setScaleHandleVisibility(!cameraWindow.scaleHandleVisible);
    }
}

/*
 * Passes size events from the camera card to its floating window. A reset snaps the window to the
 * maximum size. A size change is applied only on the gesture's final event, so intermediate drags
 * resize just the card.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera;

import com.DRABEVAN.screenrecorder.screen.recording.R;

class CameraSizeListener implements SizeChangeListener {
    private final CameraFloatingWindow window;

    CameraSizeListener(CameraFloatingWindow window) {
        this.window = window;
    }

    @Override
    public void onSizeReset() {
        int defaultSize = window.context.getResources().getDimensionPixelSize(R.dimen.durec_float_camera_window_size_max);
        window.setWidth(defaultSize);
        window.setHeight(defaultSize);
        window.refresh();
    }

    @Override
    public void onSizeChanged(float width, float height, boolean lastEvent) {
        if (lastEvent) {
            window.setWidth((int) width);
            window.setHeight((int) height);
            window.refresh();
        }
    }
}

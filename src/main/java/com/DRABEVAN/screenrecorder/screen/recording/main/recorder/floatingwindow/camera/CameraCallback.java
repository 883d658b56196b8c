/*
 * Receives CameraController events: onClosed from releaseCamera, onError from reportError, and
 * onOpened from OpenedNotifyTask.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera;

public interface CameraCallback {
    void onClosed();

    void onError();

    void onOpened();
}

/*
 * Runnable holding a texture size and passing it to the controller's updateTransform when run.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera;

class PreviewStartTask implements Runnable {
    public void run() {
        owner.updateTransform(width, height);
    }

    final int width;
    final int height;
    final CameraController owner;

    PreviewStartTask(CameraController cameracontroller, int i, int j) {
        owner = cameracontroller;
        width = i;
        height = j;
    }
}

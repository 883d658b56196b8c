/*
 * Opens the chosen camera through TaskExecutor. On a RuntimeException it reports an analytics
 * event and an error and stops. Otherwise it starts the preview and schedules the delayed opened
 * notification.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera;

import android.hardware.Camera;
import android.util.Log;

import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class CameraOpenTask
        implements Runnable {
    public void run() {
        Logger.info(CameraController.TAG, "Camera open....");
        try {
            // Stores the camera on the controller, where startPreview and stop read it under the
            // controller's lock.
            owner.camera = Camera.open(owner.cameraId);
        } catch (RuntimeException e) {
            EventReporter.getInstance().reportEvent("record_details", "camera_err", Log.getStackTraceString(e));
            e.printStackTrace();
            owner.reportError();
            return;
        }
        Logger.info(CameraController.TAG, "Camera open over....");
        // The preview starts only when a callback has been set and the open returned a camera.
        if (owner.callback != null && owner.camera != null) {
            owner.startPreview(width, height);
            owner.notifyOpenedDelayed();
        }
    }

    final CameraController owner;

    final int width;
    final int height;

    CameraOpenTask(CameraController controller, int i, int j) {
        owner = controller;
        width = i;
        height = j;
    }
}

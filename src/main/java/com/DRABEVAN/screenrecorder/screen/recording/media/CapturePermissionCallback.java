/*
 * Carries one capture request from ScreenCapture.dispatchCapture through the projection permission
 * step. When the permission result arrives, it posts the loaded status on the request's handler.
 * With no projection it posts a null result; otherwise it schedules a CaptureTask, which reads
 * this object's fields to choose the output type and file path.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import android.os.Handler;

import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission.PermissionCallback;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission.ProjectionHolder;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

class CapturePermissionCallback implements PermissionCallback {
    final com.DRABEVAN.screenrecorder.screen.recording.media.ScreenCapture owner;
    final Handler handler;
    final ThumbnailStateListener statusCallback;
    final ResultCallback resultCallback;
    final OutputType captureType;
    final String filePath;

    CapturePermissionCallback(com.DRABEVAN.screenrecorder.screen.recording.media.ScreenCapture owner, Handler handler,
                              ThumbnailStateListener statusCallback,
                              ResultCallback resultCallback,
                              OutputType captureType, String filePath) {
        this.owner = owner;
        this.handler = handler;
        this.statusCallback = statusCallback;
        this.resultCallback = resultCallback;
        this.captureType = captureType;
        this.filePath = filePath;
    }

    @Override
    public void onProjectionReady(ProjectionHolder permissionHolder) {
        ScreenCapture.notifyStatus(handler, statusCallback, permissionHolder.projection != null);

        if (permissionHolder.projection == null) {
            ScreenCapture.notifyResult(handler, resultCallback, null);
        } else {
            // The task runs after 100 ms and opens the image reader itself, so no frame is read on
            // this call.
            TaskExecutor.postDelayed(new CaptureTask(this), 100);
        }
    }
}

/*
 * Receives the projection permission result requested by ScreenRecorder.startRecording and passes
 * only a status code to the listener. It does not start encoding; in this code encoding starts
 * only through ensurePermission.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission.PermissionCallback;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission.ProjectionHolder;

class PermissionListener implements PermissionCallback {
    final com.DRABEVAN.screenrecorder.screen.recording.media.ScreenRecorder owner;

    PermissionListener(com.DRABEVAN.screenrecorder.screen.recording.media.ScreenRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onProjectionReady(ProjectionHolder permissionHolder) {
        boolean granted = permissionHolder.projection != null;
        if (this.owner.listener != null) {
            // 0 when the projection was granted, 2 otherwise
            this.owner.listener.onPermissionResult(granted ? 0 : 2);
        }
    }
}

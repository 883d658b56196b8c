/*
 * Receives the shared ProjectionHolder once a request is answered. Its projection can be null if
 * no grant has succeeded.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission;

public interface PermissionCallback {

    void onProjectionReady(ProjectionHolder projectionHolder);

}

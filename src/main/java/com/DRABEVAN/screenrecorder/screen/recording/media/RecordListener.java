/*
 * Callbacks through which ScreenRecorder reports permission, lifecycle, progress, error and
 * finished-video events to its client.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

public interface RecordListener {
    void onPermissionResult(int result);

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onProgress(long time);

    void onError(int error);

    void onReset();

    void onVideoReady(int reason, String path, long duration);
}

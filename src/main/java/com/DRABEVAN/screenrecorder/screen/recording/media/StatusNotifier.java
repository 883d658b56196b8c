/*
 * Runnable posted by ScreenCapture.notifyStatus that tells the status listener, on its handler,
 * whether a projection was obtained for the capture.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

final class StatusNotifier implements Runnable {
    final ThumbnailStateListener statusCallback;
    final boolean status;

    StatusNotifier(ThumbnailStateListener statusCallback, boolean status) {
        this.statusCallback = statusCallback;
        this.status = status;
    }

    @Override
    public void run() {
        statusCallback.onLoaded(status);
    }
}

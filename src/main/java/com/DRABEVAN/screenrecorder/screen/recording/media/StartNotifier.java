/*
 * Runnable posted by ScreenCapture.notifyStart that tells the status listener, on its handler,
 * that a capture is loading.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

final class StartNotifier implements Runnable {
    final ThumbnailStateListener callback;

    StartNotifier(ThumbnailStateListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onLoading();
    }
}

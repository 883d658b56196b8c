/*
 * Wakes any thread in ScreenCapture.acquireBitmap or acquireBuffer that is waiting on frameLock.
 * It also sets frameAvailable, so a waiter that times out or arrives later still sees the frame.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import android.media.ImageReader;

class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    final com.DRABEVAN.screenrecorder.screen.recording.media.ScreenCapture owner;

    ImageAvailableListener(com.DRABEVAN.screenrecorder.screen.recording.media.ScreenCapture owner) {
        this.owner = owner;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        synchronized (this.owner.frameLock) {
            this.owner.frameAvailable = true;
            this.owner.frameLock.notifyAll();
        }
    }
}

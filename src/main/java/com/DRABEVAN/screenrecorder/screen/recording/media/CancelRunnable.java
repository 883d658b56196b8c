package com.DRABEVAN.screenrecorder.screen.recording.media;

/**
 * Reports a cut the user cancelled to the listener's onStop, on the caller's looper.
 */
final class CancelRunnable implements Runnable {
    final VideoCutter cutter;

    CancelRunnable(VideoCutter cutter) {
        this.cutter = cutter;
    }

    @Override
    public void run() {
        if (cutter.listener != null) {
            cutter.listener.onStop();
        }
    }
}

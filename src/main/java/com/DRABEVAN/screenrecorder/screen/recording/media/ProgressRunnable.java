package com.DRABEVAN.screenrecorder.screen.recording.media;

/**
 * Passes a cut progress percentage to the listener on the caller's looper.
 */
final class ProgressRunnable implements Runnable {
    final VideoCutter cutter;
    final int percent;

    ProgressRunnable(VideoCutter cutter, int percent) {
        this.cutter = cutter;
        this.percent = percent;
    }

    @Override
    public void run() {
        if (cutter.listener != null) {
            cutter.listener.onProgress(percent);
        }
    }
}

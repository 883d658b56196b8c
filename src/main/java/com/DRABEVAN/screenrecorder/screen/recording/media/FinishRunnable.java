package com.DRABEVAN.screenrecorder.screen.recording.media;

/**
 * Tells the cut listener, on the caller's looper, that cutting has started.
 */
final class FinishRunnable implements Runnable {
    final VideoCutter cutter;

    FinishRunnable(VideoCutter cutter) {
        this.cutter = cutter;
    }

    @Override
    public void run() {
        if (cutter.listener != null) {
            cutter.listener.onStart();
        }
    }
}

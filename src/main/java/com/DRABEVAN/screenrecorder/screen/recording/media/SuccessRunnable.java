package com.DRABEVAN.screenrecorder.screen.recording.media;

/**
 * Hands the finished cut's output path to the listener on the caller's looper.
 */
final class SuccessRunnable implements Runnable {
    final VideoCutter cutter;

    SuccessRunnable(VideoCutter cutter) {
        this.cutter = cutter;
    }

    @Override
    public void run() {
        if (cutter.listener != null) {
            cutter.listener.onFinish(cutter.outputPath);
        }
    }
}

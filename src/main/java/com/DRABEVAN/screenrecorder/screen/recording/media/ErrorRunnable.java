package com.DRABEVAN.screenrecorder.screen.recording.media;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

/**
 * Reports a failed cut to the listener's failure callback, onCancel, on the caller's looper.
 */
final class ErrorRunnable implements Runnable {
    final VideoCutter cutter;
    final String message;

    ErrorRunnable(VideoCutter cutter, String message) {
        this.cutter = cutter;
        this.message = message;
    }

    @Override
    public void run() {
        Logger.warn(VideoCutter.TAG, "cut failed: " + message);
        if (cutter.listener != null) {
            cutter.listener.onCancel();
        }
    }
}

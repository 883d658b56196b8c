/*
 * Callback with one no-argument method, onFinished, for signalling completion.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

public interface OnFinishedListener {
    void onFinished();
}

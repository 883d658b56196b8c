package com.DRABEVAN.screenrecorder.screen.recording.media;

/**
 * A callback for a MediaCutter.
 */
public interface CutCallback {
    /**
     * Cutting has started.
     */
    public void onStart();

    /**
     * The progress changed.
     *
     * @param percentage the progress in percent.
     */
    public void onProgress(int percentage);

    /**
     * Cutting has finished.
     */
    public void onFinish(String path);

    /**
     * Cutting has stopped.
     */
    public void onStop();

    /**
     * Cutting has been cancelled.
     */
    public void onCancel();
}

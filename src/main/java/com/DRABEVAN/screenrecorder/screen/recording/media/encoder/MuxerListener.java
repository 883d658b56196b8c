package com.DRABEVAN.screenrecorder.screen.recording.media.encoder;

/**
 * Receives the wrapper's events: start, per-track progress, pause, resume, errors, saved file,
 * cancel and the end of all encoders.
 */
public interface MuxerListener {
    void onStart();
    void onProgress(long progressMs, boolean isAudio);
    void onError(Exception e);
    void onFileSaved(final String path, long duration);
    void onCancel();
    void onPause();
    void onResume();
    void onAllEncodersStopped();
}

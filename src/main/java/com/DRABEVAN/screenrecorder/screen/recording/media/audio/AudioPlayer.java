package com.DRABEVAN.screenrecorder.screen.recording.media.audio;

/**
 * A player of one audio source: start, stop, and release when done.
 */
public interface AudioPlayer {
    boolean isPlaying();

    void start();

    void stop();

    void release();
}

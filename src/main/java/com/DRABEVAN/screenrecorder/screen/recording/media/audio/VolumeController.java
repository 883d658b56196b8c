package com.DRABEVAN.screenrecorder.screen.recording.media.audio;

/**
 * Sets a live volume factor (1.0 unchanged, up to 2.0); reset stops playing and goes back to 1.0.
 */
public interface VolumeController {
    void setVolume(float volume);

    void reset();
}

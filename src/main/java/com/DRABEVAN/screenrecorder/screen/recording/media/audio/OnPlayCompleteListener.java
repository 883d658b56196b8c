package com.DRABEVAN.screenrecorder.screen.recording.media.audio;

/**
 * Told when an AudioPlayer has played its source to the end. Called on the player's thread.
 */
public interface OnPlayCompleteListener {
    void onPlayComplete(AudioPlayer player);
}

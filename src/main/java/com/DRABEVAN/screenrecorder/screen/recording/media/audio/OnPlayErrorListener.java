package com.DRABEVAN.screenrecorder.screen.recording.media.audio;

/**
 * Told when an AudioPlayer fails to play. Called on the player's thread.
 */
public interface OnPlayErrorListener {
    void onPlayError(AudioPlayer player, Exception e);
}

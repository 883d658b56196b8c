package com.DRABEVAN.screenrecorder.screen.recording.main.player;

/**
 * Three playback states: play, pause and stop.
 */
public enum PlaybackState {
   PLAY,
   PAUSE,
   STOP;

}

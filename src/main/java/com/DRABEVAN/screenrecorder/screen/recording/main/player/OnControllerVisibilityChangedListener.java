package com.DRABEVAN.screenrecorder.screen.recording.main.player;

/**
 * Receives the media controller's new View visibility value.
 */
public interface OnControllerVisibilityChangedListener {
   void onControllerVisibilityChanged( int visibility);
}

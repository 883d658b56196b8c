package com.DRABEVAN.screenrecorder.screen.recording.main.player;

public interface OnPlayerPauseListener {
   /**
    * Callback fired when playback is paused.
    */
   void onPlayerPause();
}

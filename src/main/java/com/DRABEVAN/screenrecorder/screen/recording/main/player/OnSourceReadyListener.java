package com.DRABEVAN.screenrecorder.screen.recording.main.player;

public interface OnSourceReadyListener {
   /**
    * Callback invoked when a VideoPlayer's source is ready.
    */
   void onSourceReady(VideoPlayer player);
}

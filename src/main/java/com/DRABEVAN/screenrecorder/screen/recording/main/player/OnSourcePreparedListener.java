package com.DRABEVAN.screenrecorder.screen.recording.main.player;

public interface OnSourcePreparedListener {
   /**
    * Callback invoked when a VideoPlayer's source has been prepared.
    */
   void onSourcePrepared(VideoPlayer player);
}

package com.DRABEVAN.screenrecorder.screen.recording.main.player;

public interface OnPlayerProgressListener {
   /**
    * Reports renderer index, buffered percentage, duration in ms and position in seconds.
    */
   void onProgress(VideoPlayer player, int rendererIndex, int bufferedPercentage, int durationMs, float positionSec);
}

package com.DRABEVAN.screenrecorder.screen.recording.main.player;

public interface OnSourceErrorListener {
   /**
    * Reports a source failure for a VideoPlayer; the boolean result belongs to the caller.
    */
   boolean onSourceError(VideoPlayer player, Exception err);
}

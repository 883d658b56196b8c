package com.DRABEVAN.screenrecorder.screen.recording.main.player;

public interface OnVideoSizeListener {
   /**
    * Reports a new video size together with a fixed-size flag.
    */
   void onVideoSizeChanged(boolean fixedSize, int videoWidth, int videoHeight);
}

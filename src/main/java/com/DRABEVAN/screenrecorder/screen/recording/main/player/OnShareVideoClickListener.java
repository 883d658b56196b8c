package com.DRABEVAN.screenrecorder.screen.recording.main.player;

public interface OnShareVideoClickListener {
   /**
    * Callback fired when the player's share control is pressed.
    */
   void onShareVideoClick();
}

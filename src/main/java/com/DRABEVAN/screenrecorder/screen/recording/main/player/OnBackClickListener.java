package com.DRABEVAN.screenrecorder.screen.recording.main.player;

/**
 * Callback fired when the player's back control is pressed.
 */
public interface OnBackClickListener {
   void onBackClick();
}

/*
 * Callback fired when the player's trim control is pressed.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

public interface OnCutVideoClickListener {
   void onCutVideoClick();
}

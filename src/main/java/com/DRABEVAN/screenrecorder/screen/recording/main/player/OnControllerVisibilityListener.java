package com.DRABEVAN.screenrecorder.screen.recording.main.player;

/**
 * Separate callbacks for the controller being shown and being hidden.
 */
public interface OnControllerVisibilityListener {
   void onControllerShown();

   void onControllerHidden();
}

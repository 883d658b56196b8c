package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.widget.SeekBar;

/**
 * Control events from the player's controller bar: play, pause, stop, previous, next and the three
 * seek-bar stages. ControllerSeekBarListener implements them.
 */
public interface PlaybackControlListener {
   void onPlayClicked();

   void onStartTrackingTouch( SeekBar seekBar);

   void onProgressChanged( SeekBar seekBar,  int progress);

   void onPauseClicked();

   void onStopTrackingTouch( SeekBar seekBar);

   void onPreviousClicked();

   void onNextClicked();

   void onStopClicked();
}

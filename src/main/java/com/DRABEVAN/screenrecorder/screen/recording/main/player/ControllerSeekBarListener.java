/*
 * Routes each control event from the player's controller bar to the matching BaseMediaPlayer
 * method. While the user drags the seek bar, it sets the player's dragging flag;
 * PlayerHandlerCallback checks that flag and stops re-posting its progress ticks during a drag.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.widget.SeekBar;

class ControllerSeekBarListener implements PlaybackControlListener {
    final BaseMediaPlayer player;

    ControllerSeekBarListener(BaseMediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    @Override
    public void onPlayClicked() {
        this.player.onPlayClick();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress) {
        this.player.onSeekBarProgressChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The controller is shown before dragging is set, and dragging stays true until the touch
        // ends, so the periodic progress refresh cannot move the thumb under the finger.
        this.player.showControllerFor(0);
        this.player.dragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The flag is cleared before showController(), so the controller is re-shown with dragging
        // already off.
        this.player.dragging = false;
        this.player.showController();
    }

    @Override
    public void onPauseClicked() {
        this.player.onPauseClick();
    }

    @Override
    public void onPreviousClicked() {
        this.player.onPreviousClick();
    }

    @Override
    public void onNextClicked() {
        this.player.onNextClick();
    }

    @Override
    public void onStopClicked() {
        this.player.onStopClick();
    }
}

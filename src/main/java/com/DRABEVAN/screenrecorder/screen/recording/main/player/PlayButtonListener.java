/*
 * Toggles playback from the controller's play-pause button. It reads the controller's recorded
 * play state, not the player's, so the choice is only as current as the last setPlayState call.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.view.View;

/**
 * The controller's play-pause button: asks for pause while playing, for play otherwise.
 */
class PlayButtonListener implements View.OnClickListener {
    final MediaControllerView controller;

    PlayButtonListener(MediaControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is ignored.
        if (this.controller.controlListener == null) {
            return;
        }
        if (this.controller.getPlayState() == PlaybackState.PLAY) {
            this.controller.controlListener.onPauseClicked();
        } else {
            this.controller.controlListener.onPlayClicked();
        }
    }
}

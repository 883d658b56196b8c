package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.view.View;

/**
 * The controller's back, share, trim and save buttons, passed on to the player by view id.
 */
class ControllerButtonListener implements View.OnClickListener {
    final BaseMediaPlayer player;

    ControllerButtonListener(BaseMediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    @Override
    public void onClick(View v) {
        this.player.onControllerButtonClick(v.getId());
    }
}

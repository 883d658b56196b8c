/*
 * Starts sharing the current video from the player screen.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoActions;

class PlayerShareListener implements OnShareVideoClickListener {
    final PlayerActivity activity;

    PlayerShareListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void onShareVideoClick() {
        // Saves position and play state and pauses before the share UI opens; PlayerShareCallback
        // restores them afterwards.
        this.activity.savePosition();
        this.activity.reportShare();
        VideoActions.shareVideoWithCallback(this.activity, this.activity.path, new PlayerShareCallback(this));
    }
}

/*
 * Opens the trim flow for the current video and closes the player.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoActions;

class PlayerTrimListener implements OnCutVideoClickListener {
    final PlayerActivity activity;

    PlayerTrimListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void onCutVideoClick() {
        this.activity.reportTrim();
        // Set before finish(), so PlayerActivity.onDestroy sees it and skips the rate dialog.
        this.activity.trimStarted = true;
        VideoActions.cutVideo(this.activity, this.activity.path);
        this.activity.finish();
    }
}

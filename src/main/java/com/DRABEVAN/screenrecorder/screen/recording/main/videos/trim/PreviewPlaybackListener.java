/*
 * Starts a cut whenever the player pauses: each onPlayerPause calls trackSaveVideo and then
 * startCutting on the preview activity.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import com.DRABEVAN.screenrecorder.screen.recording.main.player.OnPlayerPauseListener;

class PreviewPlaybackListener implements OnPlayerPauseListener {
    final PreviewActivity previewActivity;

    PreviewPlaybackListener(PreviewActivity activity) {
        this.previewActivity = activity;
    }

    @Override
    public void onPlayerPause() {
        this.previewActivity.trackSaveVideo();
        this.previewActivity.startCutting();
    }
}

package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.media.MediaPlayer;

/**
 * Stores the latest buffering percentage in the video view.
 */
class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final DuVideoView videoView;

    VideoBufferingListener(DuVideoView duVideoView) {
        this.videoView = duVideoView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The value is copied as given, with no range check or smoothing.
        this.videoView.currentBufferPercentage = percent;
    }

}

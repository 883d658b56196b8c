/*
 * Passes MediaPlayer info events on to the video view's info listener.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.media.MediaPlayer;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final DuVideoView videoView;

    VideoInfoListener(DuVideoView duVideoView) {
        this.videoView = duVideoView;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (this.videoView.onInfoListener != null) {
            this.videoView.onInfoListener.onInfo(mp, what, extra);
        }

        // Returns true whether or not a listener is set or what it does.
        return true;
    }

}

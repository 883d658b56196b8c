/*
 * Applies a new video size from the MediaPlayer to the video view's surface.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.media.MediaPlayer;

class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
    final DuVideoView videoView;

    VideoSizeChangedListener(DuVideoView duVideoView) {
        this.videoView = duVideoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is read from the MediaPlayer rather than from the width and height arguments.
        this.videoView.videoWidth = mp.getVideoWidth();
        this.videoView.videoHeight = mp.getVideoHeight();
        // A size of 0 in either dimension is ignored, leaving the previous fixed size and layout
        // in place.
        if (this.videoView.videoWidth != 0 && this.videoView.videoHeight != 0) {
            this.videoView.getHolder().setFixedSize(this.videoView.videoWidth, this.videoView.videoHeight);
            // A layout request follows so the view is measured again against the new video size.
            this.videoView.requestLayout();
        }
    }

}

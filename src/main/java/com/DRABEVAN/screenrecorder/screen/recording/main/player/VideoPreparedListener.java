/*
 * Finishes setup of the video view once its MediaPlayer is prepared. It records the video size,
 * applies a pending seek, and then either starts playback or shows the controller, depending on
 * whether the surface already has the video's size. When the sizes differ, starting is left to
 * VideoSurfaceCallback.surfaceChanged, which runs after the surface is resized.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final DuVideoView videoView;

    VideoPreparedListener(DuVideoView duVideoView) {
        this.videoView = duVideoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        boolean hasPosition = false;
        // The prepared state is set before the external listener runs, so the listener sees it.
        this.videoView.currentState = 2;
        if (this.videoView.onPreparedListener != null) {
            this.videoView.onPreparedListener.onPrepared(this.videoView.mediaPlayer);
        }
        if (this.videoView.mediaController != null) {
            this.videoView.mediaController.setEnabled(true);
        }
        this.videoView.videoWidth = mp.getVideoWidth();
        this.videoView.videoHeight = mp.getVideoHeight();
        // The pending seek is kept in a local so the later controller decision still knows a seek
        // was requested.
        int seekToPosition = this.videoView.seekWhenPrepared;
        if (seekToPosition != 0) {
            this.videoView.seekTo(seekToPosition);
        }
        if (this.videoView.videoWidth != 0 && this.videoView.videoHeight != 0) {
            // Resizing the holder makes the surface match the video and triggers surfaceChanged.
            // Example: a 1280x720 video on a 1080x608 surface is not started here; it starts once
            // surfaceChanged reports 1280x720.
            this.videoView.getHolder().setFixedSize(this.videoView.videoWidth, this.videoView.videoHeight);
            if (this.videoView.surfaceWidth == this.videoView.videoWidth
                    && this.videoView.surfaceHeight == this.videoView.videoHeight) {
                // The view is started only when playback was requested; otherwise a paused video
                // shows the controller only if it is away from the start.
                if (this.videoView.targetState == 3) {
                    this.videoView.start();
                    if (this.videoView.mediaController != null) {
                        this.videoView.mediaController.show();
                    }
                } else if (!this.videoView.isPlaying()) {
                    // A pending seek counts even if the current position still reads 0.
                    if (seekToPosition != 0 || this.videoView.getCurrentPosition() > 0) {
                        hasPosition = true;
                    }
                    if (hasPosition && this.videoView.mediaController != null) {
                        this.videoView.mediaController.show(0);
                    }
                }
            }
        } else if (this.videoView.targetState == 3) {
            this.videoView.start();
        }
    }
}

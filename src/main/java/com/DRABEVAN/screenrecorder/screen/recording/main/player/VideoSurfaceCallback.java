/*
 * Links the video view's surface lifecycle to its MediaPlayer. The video is opened when the
 * surface is created and released when it is destroyed. Playback starts on a size change only when
 * the surface matches the video and playback has been requested.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final DuVideoView videoView;

    VideoSurfaceCallback(DuVideoView duVideoView) {
        this.videoView = duVideoView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        boolean sizeMatches = true;
        // The new surface size is stored even when playback does not start, so
        // VideoPreparedListener can compare against it.
        this.videoView.surfaceWidth = w;
        this.videoView.surfaceHeight = h;
        boolean wantsToPlay = this.videoView.targetState == 3;
        if (!(this.videoView.videoWidth == w && this.videoView.videoHeight == h)) {
            sizeMatches = false;
        }
        // All three conditions are needed. Example: a 1280x720 video with targetState 3 starts on
        // a 1280x720 surface but not on a 1080x608 one.
        if (this.videoView.mediaPlayer != null && wantsToPlay && sizeMatches) {
            if (this.videoView.seekWhenPrepared != 0) {
                // Any pending seek is applied before start so playback resumes at that position.
                this.videoView.seekTo(this.videoView.seekWhenPrepared);
            }
            this.videoView.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.videoView.surfaceHolder = holder;
        // The holder is stored before openVideo because the video needs a surface to render to.
        this.videoView.openVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The holder is cleared before release so no code keeps using a destroyed surface.
        this.videoView.surfaceHolder = null;
        if (this.videoView.mediaController != null) {
            this.videoView.mediaController.hide();
        }
        this.videoView.release(true);
    }

}

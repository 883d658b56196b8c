/*
 * Marks the video view as completed when playback ends, hides its controller and notifies the
 * view's completion listener.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final DuVideoView videoView;

    VideoCompletionListener(DuVideoView duVideoView) {
        this.videoView = duVideoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Target and current state are both set, so a later surfaceChanged, which starts only when
        // targetState is 3, will not restart playback.
        this.videoView.currentState = 5;
        this.videoView.targetState = 5;
        if (this.videoView.mediaController != null) {
            this.videoView.mediaController.hide();
        }
        if (this.videoView.onCompletionListener != null) {
            // The view's own mediaPlayer field is passed rather than the mp argument.
            this.videoView.onCompletionListener.onCompletion(this.videoView.mediaPlayer);
        }
    }

}

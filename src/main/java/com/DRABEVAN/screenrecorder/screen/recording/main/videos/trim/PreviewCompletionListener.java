/*
 * Forwards each playback-completed callback to the preview activity's player.resetPlayback(),
 * ignoring the MediaPlayer argument.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.media.MediaPlayer;

import com.DRABEVAN.screenrecorder.screen.recording.main.player.OnPlaybackCompletedListener;

class PreviewCompletionListener implements OnPlaybackCompletedListener {

    final PreviewActivity previewActivity;

    PreviewCompletionListener(PreviewActivity activity) {
        this.previewActivity = activity;
    }

    @Override
    public void onPlaybackCompleted(MediaPlayer player) {
        this.previewActivity.player.resetPlayback();
    }
}

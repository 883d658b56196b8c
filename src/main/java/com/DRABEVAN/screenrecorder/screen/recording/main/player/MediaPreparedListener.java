/*
 * Once the media is prepared, sets the seek bar range to the player's duration and shows the
 * controller.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.media.MediaPlayer;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final BaseMediaPlayer player;

    MediaPreparedListener(BaseMediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Setting the maximum before the controller appears keeps the first progress update inside
        // the new range.
        this.player.mediaController.setMaxProgress(this.player.getDuration());
        this.player.showController();
    }
}

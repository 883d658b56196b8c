/*
 * Hides the player's controller on a MediaPlayer error, then forwards the error codes to the
 * player's own error listener when one is set.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.media.MediaPlayer;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final BaseMediaPlayer player;

    MediaErrorListener(BaseMediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.player.hideController();
        if (this.player.onErrorListener != null) {
            this.player.onErrorListener.onError(mp, what, extra);
        }

        // For a MediaPlayer.OnErrorListener, returning false marks the error as not handled, so
        // the MediaPlayer goes on to call its completion listener as well.
        return false;
    }

}

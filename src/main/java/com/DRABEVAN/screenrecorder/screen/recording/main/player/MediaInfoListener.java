/*
 * Re-shows the player's controller on every MediaPlayer info event and passes the what and extra
 * codes on to the player's info listener if one is set.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.media.MediaPlayer;

class MediaInfoListener implements MediaPlayer.OnInfoListener {
    final BaseMediaPlayer player;

    MediaInfoListener(BaseMediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        this.player.showController();
        if (this.player.onInfoListener != null) {
            this.player.onInfoListener.onError(mp, what, extra);
        }

        // Returns false whatever the registered listener does.
        return false;
    }

}

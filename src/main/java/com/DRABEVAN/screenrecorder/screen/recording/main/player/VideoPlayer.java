package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.media.MediaPlayer;

/**
 * The player handed to the source listeners (OnSourcePreparedListener...): a holder of the
 * MediaPlayer that a player view prepared.
 */
public class VideoPlayer {
    private final MediaPlayer mediaPlayer;

    VideoPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }
}

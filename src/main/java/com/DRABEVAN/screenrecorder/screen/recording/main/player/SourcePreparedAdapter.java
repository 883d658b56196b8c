package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.media.MediaPlayer;

/**
 * Passes a DuVideoView's prepared event on to an OnSourcePreparedListener; it runs once the
 * duration is known.
 */
class SourcePreparedAdapter implements MediaPlayer.OnPreparedListener {
    final OnSourcePreparedListener listener;

    SourcePreparedAdapter(OnSourcePreparedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.listener.onSourcePrepared(new VideoPlayer(mp));
    }
}

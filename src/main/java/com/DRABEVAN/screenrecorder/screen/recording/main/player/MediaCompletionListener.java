package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final BaseMediaPlayer player;

    MediaCompletionListener(BaseMediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // currentState is set to 3 before the listener runs, so the listener sees the completed
        // state.
        this.player.currentState = 3;
        if (this.player.onCompletionListener != null) {
            this.player.onCompletionListener.onPlaybackCompleted(mp);
        }
    }
}

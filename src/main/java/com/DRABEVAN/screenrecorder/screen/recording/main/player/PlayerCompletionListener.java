/*
 * Decides what happens when playback ends, based on where PlayerActivity was opened from.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.media.MediaPlayer;
import android.text.TextUtils;

class PlayerCompletionListener implements OnPlaybackCompletedListener {
    final PlayerActivity activity;

    PlayerCompletionListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void onPlaybackCompleted(MediaPlayer mp) {
        // Only the exact "notification" source keeps the activity open and hands completion back
        // to the player; any other value, null included, finishes it.
        if (TextUtils.equals(this.activity.from, "notification")) {
            this.activity.player.onPlayCompleted();
        } else {
            this.activity.finish();
        }
    }

}

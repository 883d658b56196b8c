/*
 * Once the preview player reports its source as prepared, asks the activity to prepare its seek
 * bar, so seek bar setup follows source preparation.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import com.DRABEVAN.screenrecorder.screen.recording.main.player.OnSourcePreparedListener;
import com.DRABEVAN.screenrecorder.screen.recording.main.player.VideoPlayer;

class PlayerListenerAdapter implements OnSourcePreparedListener {
    final CutActivity activity;

    PlayerListenerAdapter(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSourcePrepared(VideoPlayer player) {
        activity.prepareSeekBar();
    }
}

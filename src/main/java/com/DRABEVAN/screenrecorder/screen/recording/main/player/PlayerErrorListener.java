/*
 * Reports a playback error as an event and closes the player activity.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.media.MediaPlayer;

import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;

class PlayerErrorListener implements OnPlayerErrorListener {
    final PlayerActivity activity;

    PlayerErrorListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int key, int val) {
        // The label joins path, source and both codes with underscores, e.g. "/v.mp4_null_1_2_"
        // when from is null, because string concatenation turns null into "null".
        EventReporter.getInstance().reportEvent("video_details", "play_erro", this.activity.path + "_" + this.activity.from + "_" + key + "_" + val + "_");
        this.activity.finish();
        // Returns false, so the error is not marked as handled.
        return false;
    }
}

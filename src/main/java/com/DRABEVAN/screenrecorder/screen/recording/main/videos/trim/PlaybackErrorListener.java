/*
 * Handles preview audio playback errors by posting a PlaybackErrorTask onto the activity's UI
 * thread. It hands over itself, so the task can reach the dialog, together with the failed player.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import com.DRABEVAN.screenrecorder.screen.recording.media.audio.AudioPlayer;
import com.DRABEVAN.screenrecorder.screen.recording.media.audio.OnPlayErrorListener;
import com.DRABEVAN.screenrecorder.screen.recording.ui.CustomDialog;

/**
 * <p> Listener for preview playback errors. </p>
 */
class PlaybackErrorListener implements OnPlayErrorListener {

    final CutActivity activity;
    final CustomDialog dialog;

    PlaybackErrorListener(CutActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onPlayError(AudioPlayer player, Exception e) {
        activity.runOnUiThread(new PlaybackErrorTask(this, player));
    }

}

/*
 * Reacts to the preview audio player finishing by posting a PreviewButtonUpdateTask onto the
 * activity's UI thread. That task sets the dialog's negative button back to the preview label,
 * reaching the dialog through this listener.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import com.DRABEVAN.screenrecorder.screen.recording.media.audio.AudioPlayer;
import com.DRABEVAN.screenrecorder.screen.recording.media.audio.OnPlayCompleteListener;
import com.DRABEVAN.screenrecorder.screen.recording.ui.CustomDialog;

/**
 * <p> Listener for preview music player state change. </p>
 */
class PreviewStateListener implements OnPlayCompleteListener {

    final CutActivity activity;
    final CustomDialog dialog;

    PreviewStateListener(CutActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onPlayComplete(AudioPlayer player) {
        activity.runOnUiThread(new PreviewButtonUpdateTask(this));
    }

}

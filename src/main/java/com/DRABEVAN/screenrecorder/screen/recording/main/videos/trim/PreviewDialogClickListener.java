/*
 * Toggles preview playback of the given audio player from a dialog button and keeps the button
 * label in step with the player state.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.content.DialogInterface;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.media.audio.AudioPlayer;
import com.DRABEVAN.screenrecorder.screen.recording.ui.CustomDialog;

/**
 * <p> Click listener for preview or stop button. </p>
 */
class PreviewDialogClickListener implements DialogInterface.OnClickListener {

    final CutActivity activity;
    final AudioPlayer player;

    PreviewDialogClickListener(CutActivity activity, AudioPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // When idle, the label becomes stop before the player starts and a volume_preview action
        // is reported. When playing, the label returns to preview and the player stops. The dialog
        // is cast to CustomDialog, so it must be one.
        if (!player.isPlaying()) {
            ((CustomDialog) dialog).setNegativeButtonText(R.string.durec_common_stop);
            player.start();
            activity.reportAction("volume_preview");
        } else {
            ((CustomDialog) dialog).setNegativeButtonText(R.string.durec_common_preview);
            player.stop();
        }
    }

}

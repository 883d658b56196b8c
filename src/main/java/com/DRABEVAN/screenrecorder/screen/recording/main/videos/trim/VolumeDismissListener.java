/*
 * On any dismissal of the dialog it is attached to, resets the shared VolumeController and then
 * resumes the activity's players, so playback restarts with the controller already reset.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.content.DialogInterface;

import com.DRABEVAN.screenrecorder.screen.recording.media.audio.VolumeController;

class VolumeDismissListener implements DialogInterface.OnDismissListener {
    final CutActivity activity;
    final VolumeController volumeController;

    VolumeDismissListener(CutActivity activity, VolumeController volumeController) {
        this.activity = activity;
        this.volumeController = volumeController;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        volumeController.reset();

        activity.resumePlayers();
    }
}

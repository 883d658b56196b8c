/*
 * Applies the volume seek bar to the VolumeController live while it moves, and reports a
 * "volume_move" action once per drag, when the touch is released.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.widget.SeekBar;

import com.DRABEVAN.screenrecorder.screen.recording.media.audio.VolumeController;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final CutActivity activity;
    final VolumeController volumeController;

    VolumeSeekListener(CutActivity activity, VolumeController volumeController) {
        this.activity = activity;
        this.volumeController = volumeController;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change, whether from the user or from code, goes straight to the controller as a
        // fraction, e.g. progress 50 sets 0.5f.
        volumeController.setVolume(progress / 100f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.reportAction("volume_move");
    }
}

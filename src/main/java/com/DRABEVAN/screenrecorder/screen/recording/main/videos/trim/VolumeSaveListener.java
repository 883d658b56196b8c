/*
 * Dialog button handler that stores the chosen volume on the activity, closes the dialog and
 * reports a "volume_save" action.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.content.DialogInterface;
import android.widget.SeekBar;

class VolumeSaveListener implements DialogInterface.OnClickListener {
    final CutActivity activity;
    final SeekBar seekBar;

    VolumeSaveListener(CutActivity activity, SeekBar seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Progress is treated as a percentage, e.g. 80 becomes 0.8f.
        activity.audioVolume = seekBar.getProgress() / 100f;
        dialog.dismiss();
        activity.reportAction("volume_save");
    }
}

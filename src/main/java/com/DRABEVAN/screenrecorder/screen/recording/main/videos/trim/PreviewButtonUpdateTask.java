/*
 * Sets the negative button of the parent listener's dialog back to the preview label.
 * PreviewStateListener runs it on the UI thread when playback completes.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import com.DRABEVAN.screenrecorder.screen.recording.R;

class PreviewButtonUpdateTask implements Runnable {

    final PreviewStateListener parent;

    PreviewButtonUpdateTask(PreviewStateListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.dialog.setNegativeButtonText(R.string.durec_common_preview);
    }

}

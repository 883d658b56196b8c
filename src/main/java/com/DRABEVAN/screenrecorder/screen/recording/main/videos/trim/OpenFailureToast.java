/*
 * Shows the long open-failure toast. It uses the application context of the CutActivity that it
 * reaches through the CutRunnable held in the field named activity.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;

class OpenFailureToast implements Runnable {

    final CutRunnable activity;

    OpenFailureToast(CutRunnable activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.showLongToast(this.activity.activity.getApplicationContext(), R.string.durec_cut_video_open_failure);
    }

}

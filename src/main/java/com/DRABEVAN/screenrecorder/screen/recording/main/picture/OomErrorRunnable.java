/*
 * Posted when stitching runs out of memory: it shows a short out-of-memory toast, then finishes
 * the composition activity reached through the save task's listener.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;

class OomErrorRunnable implements Runnable {

    final SaveTask task;

    OomErrorRunnable(SaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtil.showShortToast(R.string.durec_picture_stitch_oom_error);
        task.listener.activity.finish();
    }
}

/*
 * Runs the result of a background delete. A success broadcasts the removed path, shows a success
 * toast and reports success. A failure shows a fail toast and reports failure.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;

class DeleteResultTask implements Runnable {

    final DeleteVideoTask task;

    final boolean success;

    DeleteResultTask(DeleteVideoTask deleteVideoTask, boolean z) {
        this.task = deleteVideoTask;
        this.success = z;
    }

    @Override
    public void run() {
        if (this.success) {
            this.task.owner.broadcastDeleted(this.task.localPath);
            ToastUtil.showShortToast(R.string.durec_del_success);
            this.task.owner.reportDeleteSuccess(this.task.name);
            // Return so a success never falls through to the failure toast and report.
            return;
        }
        ToastUtil.showShortToast(R.string.durec_del_fail);
        this.task.owner.reportDeleteFail(this.task.name);
    }
}

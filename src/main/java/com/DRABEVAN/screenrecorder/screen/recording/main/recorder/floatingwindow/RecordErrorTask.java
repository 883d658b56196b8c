/*
 * Posted by RecorderCallback.onError after recordState is reset to idle. It queues a full redraw
 * with mask 14, restores the center window, and shows a stop-error toast only for error code 4.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import com.DRABEVAN.screenrecorder.screen.recording.R;

class RecordErrorTask implements Runnable {
    final RecorderCallback owner;
    final int errorCode;

    RecordErrorTask(RecorderCallback owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        owner.owner.updateViewsDelayed(14);

        owner.restoreWindow();

        if (errorCode == 4) {
            owner.showMessage(R.string.durec_stop_record_error);
        }
    }
}

/*
 * Handles the positive button of the shake guide dialog built in RecorderCallback.showShakeDialog.
 * It reports the confirmation through the manager's analytics and then dismisses the dialog.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import com.DRABEVAN.screenrecorder.screen.recording.ui.OnWindowButtonClickListener;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;

class DialogOkListener implements OnWindowButtonClickListener {
    final RecorderCallback owner;

    DialogOkListener(RecorderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(WindowDialog dialog, int which) {
        owner.owner.analytics.reportShakeConfirmed();
        dialog.dismiss();
    }
}

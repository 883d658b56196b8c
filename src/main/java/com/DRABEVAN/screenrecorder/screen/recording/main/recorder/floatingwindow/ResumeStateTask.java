/*
 * Runs after recording starts. It reports a center move event, queues a full redraw with mask 14,
 * and copies the floating-window setting into isRecordingActive. Depending on that flag, it
 * shrinks the center to its little view or hides the window.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;

class ResumeStateTask implements Runnable {
    final RecorderCallback owner;

    ResumeStateTask(RecorderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.centerView.reportMoveEvent();
        owner.owner.updateViewsDelayed(14);
        owner.isRecordingActive = AppSettings.isFloatingWindowVisible();
        if (owner.isRecordingActive) {
            owner.owner.settleCenter();
        } else {
            owner.owner.hide();
        }
    }
}

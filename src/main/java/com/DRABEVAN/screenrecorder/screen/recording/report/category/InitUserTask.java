/*
 * Sends a user id through reportEventLabel with an empty category and no label, so "drec_v1" gets
 * the id itself as key with value 1.
 */
package com.DRABEVAN.screenrecorder.screen.recording.report.category;

import com.DRABEVAN.screenrecorder.screen.recording.report.ReportManager;

class InitUserTask implements Runnable {
    final EventReporter owner;
    final String userId;

    InitUserTask(EventReporter owner, String userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void run() {
        ReportManager.getInstance(owner.context).reportEventLabel("", userId, (String) null);
    }
}

/*
 * Runs the work queued by ReportManager.reportStart: calls a() on the shared statistics object,
 * then logs a debug line.
 */
package com.DRABEVAN.screenrecorder.screen.recording.report;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class StartReportTask implements Runnable {
    final ReportManager owner;

    StartReportTask(ReportManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.statistics.a();
        Logger.debug(ReportManager.TAG, "report RecordMaster start()");
    }
}

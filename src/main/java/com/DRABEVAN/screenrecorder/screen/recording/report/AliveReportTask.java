/*
 * Runs the work queued by ReportManager.reportAlive: calls b() on the shared statistics object,
 * has EventReporter queue its own alive event, then logs a debug line.
 */
package com.DRABEVAN.screenrecorder.screen.recording.report;

import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class AliveReportTask implements Runnable {
    final ReportManager owner;

    AliveReportTask(ReportManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.statistics.b();
        EventReporter.getInstance().reportAlive();
        Logger.debug(ReportManager.TAG, "report RecordMaster alive()");
    }
}

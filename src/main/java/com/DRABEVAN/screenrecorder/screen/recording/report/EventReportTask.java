/*
 * Runs one numeric event report queued by ReportManager.reportEvent. It logs the event id, content
 * key and value, then passes all three unchanged to the shared statistics object.
 */
package com.DRABEVAN.screenrecorder.screen.recording.report;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class EventReportTask implements Runnable {
    final ReportManager owner;
    final String key;
    final String contentKey;
    final Number value;
    EventReportTask(ReportManager owner, String key, String contentKey, Number value) {
        this.owner = owner;
        this.key = key;
        this.contentKey = contentKey;
        this.value = value;
    }
    @Override
    public void run() {
        Logger.debug(ReportManager.TAG, "report event, key: " + key
                + ", contentKey: " + contentKey + ", value: " + value);
        owner.statistics.a(key, contentKey, value);
    }
}

/*
 * Logs a caller's JSONObject for an event and passes it to the statistics object with a 0
 * argument, as the object itself rather than the string form the label and value tasks send.
 */
package com.DRABEVAN.screenrecorder.screen.recording.report;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import org.json.JSONObject;

class JsonDataReportTask implements Runnable {
    final ReportManager owner;
    final String key;
    final JSONObject data;
    JsonDataReportTask(ReportManager owner, String event, JSONObject data) {
        this.owner = owner;
        this.key = event;
        this.data = data;
    }
    @Override
    public void run() {
        Logger.debug(ReportManager.TAG, "report event, key: " + key
                + ", data: " + data);
        owner.statistics.a(key, 0, data);
    }
}

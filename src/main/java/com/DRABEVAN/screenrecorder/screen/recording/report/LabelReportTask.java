/*
 * Chooses the payload for ReportManager.reportEventLabel, either a plain counted key or a JSON
 * string carrying a label.
 */
package com.DRABEVAN.screenrecorder.screen.recording.report;

import android.text.TextUtils;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class LabelReportTask implements Runnable {
    final ReportManager owner;
    final String label;
    final String category;
    final String action;

    LabelReportTask(ReportManager owner, String label, String category, String action) {
        this.owner = owner;
        this.label = label;
        this.category = category;
        this.action = action;
    }

    @Override
    public void run() {
        // TextUtils.isEmpty treats null and "" alike, so both count the joined key once under
        // "drec_v1" through reportEvent, which queues another task.
        if (TextUtils.isEmpty(label)) {
            owner.reportEvent("drec_v1", owner.joinKeys(category, action), 1);
        } else {
            // Otherwise the string {"ac": category+action, "label": label} is sent under
            // "drec_json_v1"; a JSONException still sends whatever was put before it.
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("ac", owner.joinKeys(category, action));
                jsonData.put("label", label);
                Logger.debug(ReportManager.TAG, "report event, key: drec_json_v1, json: "
                        + jsonData.toString());
            } catch (JSONException e) {
                // Ignore
            }
            owner.statistics.a("drec_json_v1", 0, jsonData.toString());
        }
    }
}

/*
 * Builds the JSON for ReportManager.reportEventValue and hands its string form to the statistics
 * object under event id "drec_json_v1". The key field holds the category and the label field holds
 * the subcategory argument.
 */
package com.DRABEVAN.screenrecorder.screen.recording.report;

import android.text.TextUtils;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ValueReportTask implements Runnable {
    final ReportManager owner;
    final String key;
    final String action;
    final long value;
    final String label;

    ValueReportTask(ReportManager owner, String key, String action, long value, String label) {
        this.owner = owner;
        this.key = key;
        this.action = action;
        this.value = value;
        this.label = label;
    }

    @Override
    public void run() {
        JSONObject jsonData = new JSONObject();
        try {
            // ac joins key and action with no separator, e.g. "category_x" and "y" give
            // "category_xy".
            jsonData.put("ac", owner.joinKeys(key, action));
            jsonData.put("value", value);
            // Null and "" both leave the label field out.
            if (!TextUtils.isEmpty(label)) {
                jsonData.put("label", label);
            }
            Logger.debug(ReportManager.TAG, "report event, key: drec_json_v1, json: "
                    + jsonData.toString());
        } catch (JSONException e) {
            // Ignore
        }
        // A JSONException skips the remaining puts, but the partly built object is still sent.
        owner.statistics.a("drec_json_v1", 0, jsonData.toString());
    }
}

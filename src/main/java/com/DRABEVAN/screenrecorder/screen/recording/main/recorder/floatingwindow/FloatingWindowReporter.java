/*
 * Sends floating-window usage events through two reporting singletons, ReportManager and
 * EventReporter. Most methods send a single fixed event, some add an alive or DAU report, and a
 * few build a value string or JSON payload. The only state is lastShowTime, which reportShow sets
 * and reportLifetime reads to measure how long the window was shown.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.content.Context;

import com.DRABEVAN.screenrecorder.screen.recording.media.RecordConfig;
import com.DRABEVAN.screenrecorder.screen.recording.report.ReportManager;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.util.FileSizes;

import org.json.JSONException;
import org.json.JSONObject;

class FloatingWindowReporter {

    private final Context context;
    private long lastShowTime;

    public FloatingWindowReporter(Context context) {
        this.context = context;
    }

    void reportMainClicked() {
        ReportManager.getInstance(context).reportEvent("drec_v1", "fw_mainc", 1);
        ReportManager.getInstance(context).reportAlive();
    }

    void reportOpenRecords() {
        // Sent with the synchronous call, unlike most events here, which use reportEvent.
        EventReporter.getInstance().reportEventSync("record_details", "open", "", true);

        ReportManager.getInstance(context).reportAlive();
    }

    void reportRecordStart() {
        EventReporter.getInstance().reportEvent("record_details", "record_start", "window");
        EventReporter.getInstance().reportDau();
    }

    void reportPscClicked() {
        ReportManager.getInstance(context).reportEvent("drec_v1", "fw_psc", 1);
    }

    void reportRecordPause() {
        EventReporter.getInstance().reportEvent("record_details", "record_pause", "window");
    }

    void reportRucClicked() {
        ReportManager.getInstance(context).reportEvent("drec_v1", "fw_ruc", 1);
    }

    void reportRecordContinue() {
        EventReporter.getInstance().reportEvent("record_details", "record_continue", "window");
    }

    void reportRecordStop() {
        EventReporter.getInstance().reportEvent("record_details", "record_stop", "window");
    }

    void reportAppStart(String name) {
        EventReporter.getInstance().reportEvent("record_details", "record_app_start", name);
    }

    void reportAppClick(String name) {
        EventReporter.getInstance().reportEvent("record_details", "record_app", name);
    }

    void reportLocalVideos() {
        EventReporter.getInstance().reportEvent("record_details", "local_videos", "");
        ReportManager.getInstance(context).reportAlive();
    }

    void reportCacClicked() {
        ReportManager.getInstance(context).reportEvent("drec_v1", "fw_cac", 1);
        ReportManager.getInstance(context).reportAlive();
    }

    void reportCameraToggle(boolean cameraOpen) {
        // Picks the open or close event from the flag; a DAU report follows in both cases.
        if (cameraOpen) {
            reportCameraOpen();
        } else {
            reportCameraClose();
        }
        EventReporter.getInstance().reportDau();
    }

    void reportCameraOpen() {
        EventReporter.getInstance().reportEvent("record_details", "camera_open", "window");
        ReportManager.getInstance(context).reportAlive();
    }

    void reportCameraClose() {
        EventReporter.getInstance().reportEvent("record_details", "camera_close", "window");
    }

    void reportScreenshot() {
        EventReporter.getInstance().reportEvent("record_details", "screenshot", "window");
        ReportManager.getInstance(context).reportAlive();
    }

    void reportShow() {
        // Stored before the event is sent, for reportLifetime to measure from.
        lastShowTime = System.currentTimeMillis();

        EventReporter.getInstance().reportEventSync("record_details", "record_show", "", true);
        ReportManager.getInstance(context).reportAlive();
    }

    void reportExit() {
        EventReporter.getInstance().reportEventSync("record_details", "exit", "window", true);
    }

    void reportMove() {
        EventReporter.getInstance().reportEvent("record_details", "record_move", null);
        EventReporter.getInstance().reportDau();
        ReportManager.getInstance(context).reportAlive();
    }

    void reportHide() {
        EventReporter.getInstance().reportEvent("record_details", "hide", "");
    }

    void reportLifetime() {
        long now = System.currentTimeMillis();
        // If reportShow has not run on this instance, lastShowTime is 0 and the result equals the
        // current epoch time in milliseconds.
        long lifetime = now - lastShowTime;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ac", "fw_lt");
            jsonObject.put("lt", lifetime);
            ReportManager.getInstance(context).reportEventData("drec_json_v1", jsonObject);
        } catch (JSONException ignored) {

        }
    }

    void reportRuntime(long runtime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ac", "fw_rt");
            jsonObject.put("rt", runtime);
            ReportManager.getInstance(context).reportEventData("drec_json_v1", jsonObject);
        } catch (JSONException ignored) {

        }
    }

    void reportRecordTime(long time) {
        EventReporter.getInstance().reportEventValue("record_details", "record_time", "", time);
    }

    void reportQuality() {
        RecordConfig config = RecordConfig.from(context);
        // Index 0 and 1 of the returned array make up the first part of the quality string.
        int[] resolution = config.getResolution(true);
        int bitRate = config.getBitRate(false);
        int frameRate = config.getFrameRate(false);

        // For example, resolution {1280, 720}, bit rate 4000000 and frame rate 30 give
        // "1280X720_4000000_30".
        String value = resolution[0] + "X" + resolution[1] + "_" + bitRate + "_" + frameRate;

        EventReporter.getInstance().reportEvent("record_details", "record_quality", value);
    }

    void reportFileNull(int errorCode) {
        EventReporter.getInstance().reportEvent("record_details", "record_file_null", "reason = " + errorCode);
    }

    void reportFinish(int realmCode, long duration, long fileSize) {
        // Builds realmCode_duration_sizeMB. For example, code 0, duration 15000 and a size that
        // FileSizes.toMegabytes turns into 12 give "0_15000_12MB".
        StringBuffer value = new StringBuffer()
                .append(realmCode)
                .append("_")
                .append(duration)
                .append("_")
                .append(FileSizes.toMegabytes(fileSize))
                .append("MB");
        EventReporter.getInstance().reportEvent("record_details", "record_finish", value.toString());
    }

    void reportShakeHint() {
        EventReporter.getInstance().reportUserId("\u6447\u4e00\u6447\u63d0\u793a\u5bf9\u8bdd\u6846");
    }

    void reportShakeConfirmed() {
        EventReporter.getInstance().reportEvent("settings_details", "shake_ok", null);
    }
}

/*
 * Plain holder for one stored feedback row, filled by FeedbackStore.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

class FeedbackRecord {
    String appName;
    String appVersion;
    int id;
    String message;

    FeedbackRecord() {
        return;
    }
}

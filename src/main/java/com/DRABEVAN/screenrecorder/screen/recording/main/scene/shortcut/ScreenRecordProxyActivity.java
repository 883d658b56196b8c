/*
 * Entry activity that only reports: on creation it sends the daily-active, alive and start
 * reports, then finishes at once without setting a layout.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.scene.shortcut;

import android.app.Activity;
import android.os.Bundle;

import com.DRABEVAN.screenrecorder.screen.recording.report.ReportManager;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;

public class ScreenRecordProxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.getInstance().reportDau();
        ReportManager.getInstance(this).reportAlive();
        ReportManager.getInstance(this).reportStart();
        finish();
    }
}

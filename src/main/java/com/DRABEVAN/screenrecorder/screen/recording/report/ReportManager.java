package com.DRABEVAN.screenrecorder.screen.recording.report;

import android.content.Context;

import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

import org.json.JSONObject;

/**
 * Process-wide singleton. Each report method only wraps its arguments in a task and hands it to
 * TaskExecutor. The statistics client is touched only in the constructor and inside those tasks.
 */
public class ReportManager {
    static final String TAG = ReportManager.class.getSimpleName();

    com.dianxinos.dxservice.core.b statistics;

    private static ReportManager instance;

    /**
     * The lock covers both the check and the creation, so concurrent first calls build exactly one
     * instance. The context passed on the first call is the one used.
     */
    public static ReportManager getInstance(Context context) {
        synchronized (ReportManager.class) {
            if (instance == null) {
                instance = new ReportManager(context);
            }
            return instance;
        }
    }

    private ReportManager(Context context) {
        // The application context is used rather than the caller's, so an Activity passed in is
        // not kept by this singleton.
        Context appContext = context.getApplicationContext();
        statistics = com.dianxinos.dxservice.core.b.a(appContext);
        statistics.a(0);
    }

    public void reportStart() {
        TaskExecutor.execute(new StartReportTask(this));
    }

    public void reportAlive() {
        TaskExecutor.execute(new AliveReportTask(this));
    }

    public void reportEvent(String event, String key, Number value) {
        TaskExecutor.execute(new EventReportTask(this, event, key, value));
    }

    public void reportEventData(String event, JSONObject data) {
        TaskExecutor.execute(new JsonDataReportTask(this, event, data));
    }

    /**
     * Report event with label, event id is "drec_json_v1".
     * Data is a json string with "ac" and "label".
     * Without a label the event is reported as "drec_v1".
     */
    public void reportEventLabel(String category, String action, String label) {
        // LabelReportTask takes the label before category and action. Keep that argument order
        // when editing.
        TaskExecutor.execute(new LabelReportTask(this, label, category, action));
    }

    /**
     * Report event with value, event id is "drec_json_v1".
     * Data is a json string to describe action and value.
     */
    public void reportEventValue(String category, String action, String subcategory, long value) {
        // ValueReportTask takes the value before subcategory, and subcategory becomes its label.
        TaskExecutor.execute(new ValueReportTask(this, category, action, value, subcategory));
    }

    /**
     * Plain concatenation with no separator: ("rec", "Start") gives "recStart", ("", "abc") gives
     * "abc", and a null part becomes "null".
     */
    String joinKeys(String category, String action) {
        return (category + action);
    }
}

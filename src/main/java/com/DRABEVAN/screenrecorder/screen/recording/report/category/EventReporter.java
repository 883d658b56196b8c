/*
 * Turns app events into ReportManager calls by queuing small tasks on TaskExecutor; each task then
 * calls ReportManager, which queues its own task, so every event passes through the executor
 * twice. Category and subcategory are joined into one key and the third string becomes a label.
 * With no label, reportDau sends key "category_daudau" with value 1 under "drec_v1".
 * reportEventValue instead sends a JSON value under "drec_json_v1".
 */
package com.DRABEVAN.screenrecorder.screen.recording.report.category;

import android.content.Context;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.util.ScreenUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

/**
 * 上报点
 * 分类：
 * 1、激活时上报新用户以及相关信息event
 * 2、生命周期event
 */
public class EventReporter {
    private static EventReporter instance = null;

    Context context;

    private EventReporter() {
        this.context = DuRecorderApplication.getAppContext();
    }

    /**
     * Lazily creates the single instance; its context comes from the application class, not from a
     * caller.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    public void reportUserId(String uid) {
        TaskExecutor.execute(new InitUserTask(this, uid));
    }

    public void reportNewUser() {
        // The flag is set right after queuing, before the task runs, so later calls send nothing.
        if (!AppSettings.isNewUserReported()) {
            reportEvent("category_base",
                    "newUser", ScreenUtils.getScreenInfo(context));
            AppSettings.setNewUserReported();
        }
    }

    public void reportError(String event, Throwable throwable) {
        TaskExecutor.execute(new ErrorReportTask(this, throwable, event));
    }

    public void reportEvent(String category, String subcategory, String action) {
        reportEventSync(category, subcategory, action, false);
    }

    public void reportEventSync(String category, String subcategory, String action, boolean alive) {
        TaskExecutor.execute(new EventSendTask(this, category, subcategory, action, alive));
    }

    public void reportDau() {
        reportEvent("category_dau", "dau", null);
    }

    public void reportEventTimed(String category, String subcategory, String subcategoryValue, long timeInMillis, boolean timed) {
        // With timed false TimedEventTask sends nothing; both reportEventValue overloads pass
        // true.
        TaskExecutor.execute(new TimedEventTask(this, category, timeInMillis, subcategory, subcategoryValue, timed));
    }

    public void reportAlive() {
        reportEventSync("category_alive", "alive", null, true);
    }

    public void reportEventValue(String category, String subcategory, String subcategoryValue, long timeInMillis) {
        reportEventTimed(category, subcategory, subcategoryValue, timeInMillis, true);
    }

    public void reportEventValue(String category, String subcategory, long timeInMillis) {
        // Without a subcategoryValue the JSON gets no label field.
        reportEventValue(category, subcategory, null, timeInMillis);
    }

}

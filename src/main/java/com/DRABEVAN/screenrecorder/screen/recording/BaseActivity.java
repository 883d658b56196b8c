/*
 * Base for the app's activities that layers reporting, error logging and a shared quit signal onto
 * the standard lifecycle. onCreate requires a non-empty alias from the subclass, sends start and
 * daily-active reports, and registers a local quit receiver that onDestroy unregisters. onStart
 * and onStop time each visible period and report it under the alias. Touches, pauses and resumes
 * are passed to ErrorLogger.
 */
package com.DRABEVAN.screenrecorder.screen.recording;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.DRABEVAN.screenrecorder.screen.recording.report.ReportManager;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.util.ActivityHelper;
import com.errorlog.agent.ErrorLogger;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * -1 means no timed period is open: onStart sets it, and onStop reports and then resets it.
     */
    private long startTime = -1;
    boolean finishOnQuit = false;

    private BroadcastReceiver quitReceiver = new QuitReceiver(this);

    /**
     * Final, so subclasses set themselves up through onCreate(Bundle), which is where the alias
     * check and the reports run.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any report, so a subclass whose alias is null or empty fails at creation
        // instead of reporting under a blank name.
        checkActivityAlias();
        ReportManager.getInstance(getApplicationContext()).reportAlive();
        ReportManager.getInstance(getApplicationContext()).reportStart();
        EventReporter.getInstance().reportDau();
        registerQuitReceiver();
    }

    private void checkActivityAlias() {
        if (TextUtils.isEmpty(getActivityAlias())) {
            throw new IllegalStateException("Must not be return null or empty string for getActivityAlias()");
        }
    }

    @Override
    protected void onPause() {
        ErrorLogger.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        ErrorLogger.onActivityResume(this);
        super.onResume();
        EventReporter.getInstance().reportUserId(getActivityAlias());
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Example: onStart at 10000 ms and onStop at 13500 ms reports 3500. The reset to -1 keeps
        // a second onStop from reporting again.
        if (startTime != -1) {
            EventReporter.getInstance().reportEventValue(getActivityAlias(), "停留时长", Constants.PARA_LABEL, System.currentTimeMillis() - startTime);
            startTime = -1;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ErrorLogger.onTouchEvent(ev, this);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public PackageManager getPackageManager() {
        return getApplicationContext().getPackageManager();
    }

    @Override
    protected void onDestroy() {
        if (shouldCleanUpOnDestroy()) {
            ActivityHelper.cleanUp(this);
        }
        // Paired with the registration in onCreate, so the receiver lives exactly as long as the
        // activity.
        unregisterQuitReceiver();
        super.onDestroy();
    }

    /**
     * Subclasses return false here to skip ActivityHelper.cleanUp in onDestroy.
     */
    protected boolean shouldCleanUpOnDestroy() {
        return true;
    }

    /**
     * True once QuitReceiver has finished this activity in response to the quit broadcast.
     */
    public boolean isFinishOnQuit() {
        return finishOnQuit;
    }

    private void registerQuitReceiver() {
        IntentFilter filter = new IntentFilter("com.DRABEVAN.screenrecorder.screen.recording.action.QUIT_APP");
        LocalBroadcastManager.getInstance(this).registerReceiver(quitReceiver, filter);
    }

    private void unregisterQuitReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(quitReceiver);
    }

    public abstract String getActivityAlias();
}

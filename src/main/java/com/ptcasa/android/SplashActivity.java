package com.ptcasa.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.DRABEVAN.screenrecorder.screen.recording.WelcomeActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.HomeActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowManager;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification.RecordNotification;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;

/**
 * The launcher. The first run opens the guide, which ends by showing the floating window and the
 * record notification; later runs show both at once and open the home screen.
 */
public class SplashActivity extends Activity {

    /** Opens the home screen on a tab. */
    public static void start(Context context, int tab) {
        HomeActivity.launchTab(context, tab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppSettings.isNewUserReminderShown()) {
            AppSettings.markNewUserReminderShown();
            startActivity(new Intent(this, WelcomeActivity.class));
        } else {
            FloatingWindowManager.getInstance(this).show(true, "launcher");
            RecordNotification.getInstance(this).showNotification();
            start(this, 0);
        }
        finish();
    }
}

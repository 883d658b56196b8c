package com.errorlog.agent;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Stand-in for the crash-breadcrumb SDK that cannot be had here: the activity hooks do nothing.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void onActivityPause(Activity activity) {
    }

    public static void onActivityResume(Activity activity) {
    }

    public static void onTouchEvent(MotionEvent event, Activity activity) {
    }
}

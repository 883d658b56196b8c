package com.crash.report;

import android.util.Log;

/**
 * Stand-in for the crash-upload SDK that cannot be had here: it writes the error to the log.
 * The caller may pass null.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(Throwable error) {
        if (error != null) {
            Log.e("ErrorLogger", "reported", error);
        }
    }
}

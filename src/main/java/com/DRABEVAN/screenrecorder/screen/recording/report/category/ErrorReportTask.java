package com.DRABEVAN.screenrecorder.screen.recording.report.category;

import android.text.TextUtils;

import com.crash.report.ErrorLogger;

class ErrorReportTask implements Runnable {
    final EventReporter owner;
    final Throwable error;
    final String message;

    ErrorReportTask(EventReporter owner, Throwable error, String message) {
        this.owner = owner;
        this.error = error;
        this.message = message;
    }

    @Override
    public void run() {
        String outterException = message;
        Throwable innerException = error;
        // Skips only when the message is empty and the throwable is null. The message text is
        // passed to ErrorLogger with the throwable as its cause.
        if (!TextUtils.isEmpty(outterException) || innerException != null) {
            Exception ex = new Exception(outterException, innerException);
            ErrorLogger.log(ex);
        }
    }
}

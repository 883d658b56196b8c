/*
 * Runnable that passes its stored context to FeedbackUtils.flushPendingFeedback, letting the flush
 * run on TaskExecutor.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.content.Context;

final class FlushFeedbackTask implements Runnable {
    final Context context;

    FlushFeedbackTask(Context context) {
        this.context = context;
        return;
    }

    @Override
    public void run() {
        FeedbackUtils.flushPendingFeedback(this.context);
        return;
    }
}

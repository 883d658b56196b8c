/*
 * Runnable that hides a ScreenShotWindow, then runs the supplied callback through
 * ScreenShotCallbackTask 50 ms later via TaskExecutor.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.screenshot;

import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

final class ScreenShotDismissTask implements Runnable {

    final ScreenShotWindow window;
    /**
     * Must be non-null, because ScreenShotCallbackTask runs it without a check.
     */
    final Runnable onFinished;

    ScreenShotDismissTask(ScreenShotWindow window, Runnable onFinished) {
        this.window = window;
        this.onFinished = onFinished;
    }

    @Override
    public void run() {
        window.hide();
        // run the callback shortly after hiding the window
        TaskExecutor.postDelayed(new ScreenShotCallbackTask(this), 50);
    }
}

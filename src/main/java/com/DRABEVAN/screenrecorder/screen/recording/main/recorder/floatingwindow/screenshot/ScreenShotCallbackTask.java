/*
 * Runnable that ScreenShotDismissTask posts to run the caller's completion callback after the
 * screenshot window has been hidden.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.screenshot;

class ScreenShotCallbackTask implements Runnable {

    final ScreenShotDismissTask parent;

    ScreenShotCallbackTask(ScreenShotDismissTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.onFinished.run();
    }

}

/*
 * Runnable that calls updateViewsDelayed with 14 on the RecorderCallback's owner and then calls
 * restoreWindow on the callback, in that order.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

class RefreshTask
        implements Runnable {
    final RecorderCallback owner;

    RefreshTask(RecorderCallback controller) {
        owner = controller;
    }

    public void run()
    {
        owner.owner.updateViewsDelayed(14);
        owner.restoreWindow();
    }

}

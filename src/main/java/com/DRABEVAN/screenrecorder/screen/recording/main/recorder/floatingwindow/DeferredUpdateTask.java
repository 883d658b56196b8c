/*
 * Runnable that, when run, calls updateViewsDelayed with 14 on the owner of the RecorderCallback
 * it was given.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

class DeferredUpdateTask
        implements Runnable {
    final RecorderCallback owner;

    DeferredUpdateTask(RecorderCallback controller) {
        owner = controller;
    }

    public void run()
    {
        owner.owner.updateViewsDelayed(14);
    }

}

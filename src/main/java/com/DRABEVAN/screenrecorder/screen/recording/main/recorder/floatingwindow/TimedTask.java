/*
 * Runnable that captures a long value at construction and passes it to the RecorderCallback's
 * updateTime when run.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

class TimedTask
        implements Runnable {
    final RecorderCallback owner;
    final long delay;

    TimedTask(RecorderCallback controller, long delay) {
        owner = controller;
        this.delay = delay;
    }

    public void run()
    {
        owner.updateTime(delay);
    }

}

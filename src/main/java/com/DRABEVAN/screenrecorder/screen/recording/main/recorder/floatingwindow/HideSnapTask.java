/*
 * Runnable that closes the circle menu if it is open, then calls updateViewsDelayed with 14 on the
 * RecorderCallback's owner.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

class HideSnapTask
        implements Runnable {
    final RecorderCallback owner;

    HideSnapTask(RecorderCallback controller) {
        owner = controller;
    }

    public void run()
    {
        if (owner.owner.circleMenu.isOpened())
            owner.owner.circleMenu.close(false);
        owner.owner.updateViewsDelayed(14);
    }

}

package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

/**
 * Calls circleMenu.b(false) only when d() reports true, then requests the same delayed view update
 * as DeferredUpdateTask.
 */
class HideSnapTask
        implements Runnable {
    final FloatingWindowController owner;

    HideSnapTask(FloatingWindowController controller) {
        owner = controller;
    }

    public void run()
    {
        if (owner.owner.circleMenu.d())
            owner.owner.circleMenu.b(false);
        owner.owner.updateViewsDelayed(14);
    }

}

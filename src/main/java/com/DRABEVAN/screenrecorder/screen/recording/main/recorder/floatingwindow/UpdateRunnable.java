/*
 * Runnable that calls updateViews on the manager with the state given at construction, deferring
 * the update to when the runnable is run.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

class UpdateRunnable implements Runnable {

    final FloatingWindowManager manager;
    final int state;

    UpdateRunnable(FloatingWindowManager windowMgr, int state) {
        manager = windowMgr;
        this.state = state;
    }

    @Override
    public void run() {
        manager.updateViews(state);
    }
}

/*
 * Runnable that re-enables dragging of the center view when built with show set to true and does
 * nothing otherwise.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

class ShowMenuRunnable implements Runnable {

    final FloatingWindowManager manager;
    final boolean show;

    ShowMenuRunnable(FloatingWindowManager windowMgr, boolean show) {
        manager = windowMgr;
        this.show = show;
    }


    @Override
    public void run() {
        if (show) {
            manager.centerView.setDragEnabled(true);
        }
    }
}

package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

class ResetRunnable implements Runnable {

    final FloatingWindowManager manager;
    ResetRunnable(FloatingWindowManager windowMgr) {
        manager = windowMgr;
    }

    @Override
    public void run() {
        manager.updateMenuRadius();
        manager.updateMenuAngles();
        // The sub buttons are off while the menu is placed, then on again once it opens.
        manager.circleMenu.setEnabled(false);
        manager.restoreEdgeThen(null);
        manager.circleMenu.setEnabled(true);
    }
}

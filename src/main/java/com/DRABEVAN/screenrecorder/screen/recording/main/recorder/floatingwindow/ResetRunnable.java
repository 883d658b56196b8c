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
        // The circle menu stays disabled until ResumeRunnable or CompletionCallback enables it
        // again.
        manager.circleMenu.setEnabled(false);
        manager.centerView.setOrientation(0);
    }
}

/*
 * Defers a show request: TaskExecutor runs this task after the requested delay, and it passes the
 * stored menu and camera flags to FloatingWindowManager.startService.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

class DelayedShowTask implements Runnable {
    final FloatingWindowManager manager;
    final boolean openMenu;
    final boolean showCamera;

    DelayedShowTask(FloatingWindowManager manager, boolean openMenu, boolean showCamera) {
        this.manager = manager;
        this.openMenu = openMenu;
        this.showCamera = showCamera;
    }

    @Override
    public void run() {
        manager.startService(openMenu, showCamera);
    }
}

/*
 * Runnable that notifies the callback's onOpened, if a callback is set, and then broadcasts
 * state_opened.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera;

class OpenedNotifyTask
        implements Runnable {
    public void run() {
        if (owner.callback != null) {
            owner.callback.onOpened();
        }
        CameraController.broadcastState(owner.context, "state_opened");
    }

    final CameraController owner;

    OpenedNotifyTask(CameraController controller) {
        owner = controller;
    }
}

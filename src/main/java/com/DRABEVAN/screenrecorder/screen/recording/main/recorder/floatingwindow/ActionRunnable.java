/*
 * Runnable that, when run, calls release() on the controller of the EdgeSnapper it was built with.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

class ActionRunnable implements Runnable {

    final EdgeSnapper owner;
    ActionRunnable(EdgeSnapper edgeSnapper) {
        owner = edgeSnapper;
    }

    @Override
    public void run() {
        owner.controller.release();
    }
}

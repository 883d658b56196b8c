/*
 * Runnable posted to the main looper that forwards a cancel to the owner's wrapped callback.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.stitch;

class CancelDispatch implements Runnable {

    final MainThreadCallback owner;

    CancelDispatch(MainThreadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onCancel();
    }
}

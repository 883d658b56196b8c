/*
 * Runnable posted to the main looper that forwards a failure to the owner's wrapped callback.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.stitch;

class FailDispatch implements Runnable {

    final MainThreadCallback owner;

    FailDispatch(MainThreadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onFail();
    }
}

/*
 * Runnable posted by MainThreadCallback that delivers a MatchResult to the wrapped callback's
 * onMatch on the main thread.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.stitch;

class ResultDispatch implements Runnable {

    final MainThreadCallback owner;
    final MatchResult result;

    ResultDispatch(MainThreadCallback owner, MatchResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.callback.onMatch(result);
    }
}

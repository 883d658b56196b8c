/*
 * Outcome of a recognition run: a match, a failure or a cancellation.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.stitch;

public interface RecognizeCallback {
    void onMatch(MatchResult matchResult);

    void onFail();

    void onCancel();
}

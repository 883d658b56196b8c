/*
 * Reports whether the share dialog ended with a chosen target (true) or was cancelled (false).
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.share;

public interface ShareCallback {
    void onShareResult(boolean shared);
}

/*
 * Runnable posted by ScreenCapture.notifyResult that delivers one capture result, possibly null,
 * to a ResultCallback on the caller's handler.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

final class ResultNotifier implements Runnable {
    final ResultCallback resultCallback;
    final Object result;

    ResultNotifier(ResultCallback resultCallback, Object result) {
        this.resultCallback = resultCallback;
        this.result = result;
    }

    @Override
    public void run() {
        resultCallback.onResult(result);
    }
}

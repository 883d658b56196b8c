/*
 * Callback that receives one result as an untyped Object.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

public interface ResultCallback {
    public void onResult(Object result);
}

/*
 * Single-method callback that hands one boolean result back to its caller.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

public interface BooleanCallback {
    public void onResult(boolean value);
}

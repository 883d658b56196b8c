/*
 * Callback that CountdownWindow.dismiss invokes, both when the count runs out and when the window
 * is dismissed directly.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.countdown;

public interface CountdownListener {

    void onCountdownFinished();

}

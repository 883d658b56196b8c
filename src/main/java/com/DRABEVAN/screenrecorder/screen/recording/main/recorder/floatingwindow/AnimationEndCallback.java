/*
 * Single callback run once an animator listener sees its animation end.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

public interface AnimationEndCallback {

    void onAnimationEnd();
}

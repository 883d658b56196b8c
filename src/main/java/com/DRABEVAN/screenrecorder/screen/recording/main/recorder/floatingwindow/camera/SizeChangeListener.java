/*
 * Lets CameraWindow report the start of a resize, then each clamped size, flagging the gesture's
 * final event.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera;

interface SizeChangeListener {
    void onSizeReset();

    void onSizeChanged(float width, float height, boolean lastEvent);
}

/*
 * Three overlap levels returned by CloseView.checkIntersection, strongest first.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.closeview;

public enum IntersectResult {
    INTERSECT_ENOUGH,
    INTERSECT,
    NO_INTERSECT
}

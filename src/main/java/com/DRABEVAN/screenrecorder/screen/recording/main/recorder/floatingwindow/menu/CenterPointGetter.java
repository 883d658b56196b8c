/*
 * Supplies the point that a floating menu lays its sub actions around.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.menu;

import android.graphics.Point;

public interface CenterPointGetter {

    Point getCenterPoint();
}

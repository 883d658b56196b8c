/*
 * Gives FloatingActionMenu two things from its center view: the window layout params, which must
 * be WindowManager.LayoutParams for the cast, and the center point. The view supplies that point
 * by implementing CenterPointGetter; otherwise a RuntimeException is thrown.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.menu;

import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

public class CenterPointHelper {

    private final View view;

    public CenterPointHelper(View view) {
        this.view = view;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    public Point getCenterPoint() {
        if (!(view instanceof CenterPointGetter)) {
            throw new RuntimeException("the center view need implement CenterPointGetter");
        }
        CenterPointGetter centerPointGetter = (CenterPointGetter) view;
        Point centerPoint = centerPointGetter.getCenterPoint();
        return centerPoint;
    }
}

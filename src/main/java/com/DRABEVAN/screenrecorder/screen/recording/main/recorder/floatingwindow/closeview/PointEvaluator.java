/*
 * Linearly interpolates between two Points for the close view's ValueAnimator and truncates each
 * coordinate to int; e.g. fraction 0.5 from (465, 1920) to (465, 1461) gives y 1690.5, truncated
 * to 1690.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.closeview;

import android.animation.TypeEvaluator;
import android.graphics.Point;

class PointEvaluator implements TypeEvaluator {
    final CloseView closeView;

    PointEvaluator(CloseView closeView) {
        this.closeView = closeView;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        Point startPoint = (Point) startValue;
        Point endPoint = (Point) endValue;
        float x = startPoint.x + fraction * (endPoint.x - startPoint.x);
        float y = startPoint.y + fraction * (endPoint.y - startPoint.y);
        return new Point((int) x, (int) y);
    }
}

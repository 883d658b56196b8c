/*
 * TypeEvaluator that blends two Points linearly; its owner field is not read in this file.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.animation.TypeEvaluator;
import android.graphics.Point;

class PointEvaluator implements TypeEvaluator {

    final EdgeSnapper owner;
    PointEvaluator(EdgeSnapper edgeSnapper) {
        owner = edgeSnapper;
    }

    @Override
    public Point evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be Points, or the casts throw ClassCastException.
        return evaluatePoint(fraction, (Point) startValue, (Point) endValue);
    }

    public Point evaluatePoint(float t, Point startValue, Point endValue) {
        // The int cast truncates toward zero. For example, start (0,100), end (200,0) and t 0.25
        // give (50,75).
        int x = (int) (startValue.x + (endValue.x - startValue.x) * t);
        int y = (int) (startValue.y + (endValue.y - startValue.y) * t);
        return new Point(x, y);
    }
}

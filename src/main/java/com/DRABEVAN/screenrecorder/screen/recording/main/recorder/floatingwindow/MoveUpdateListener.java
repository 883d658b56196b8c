/*
 * Animation update listener that moves the center view to each animated Point of an EdgeSnapper
 * animation.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.animation.ValueAnimator;
import android.graphics.Point;

class MoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final EdgeSnapper owner;
    MoveUpdateListener(EdgeSnapper edgeSnapper) {
        owner = edgeSnapper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Point point = (Point) animation.getAnimatedValue();
        // Frames that arrive while the record service is null are skipped, and the view keeps its
        // last position.
        if (owner.controller.recordService != null) {
            owner.controller.centerView.setPosition(point.x, point.y);
        }
    }
}

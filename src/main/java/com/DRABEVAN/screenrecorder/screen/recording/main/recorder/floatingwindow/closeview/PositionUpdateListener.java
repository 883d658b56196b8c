/*
 * Moves the close view to each animated Point. Once the point rises above screenHeight minus the
 * close view size (e.g. 1920 - 150 = 1770), it also sizes the view to a closeWindowWidth square;
 * below that line applyVisibility is not called.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.closeview;

import android.animation.ValueAnimator;
import android.graphics.Point;

class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CloseView closeView;
    final int screenHeight;
    final int closeWindowWidth;

    PositionUpdateListener(CloseView closeView, int screenHeight, int closeWindowWidth) {
        this.closeView = closeView;
        this.screenHeight = screenHeight;
        this.closeWindowWidth = closeWindowWidth;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Point point = (Point) animation.getAnimatedValue();
        if (point.y < screenHeight - closeWindowWidth) {
            closeView.applyVisibility(closeWindowWidth);
        }
        closeView.setPosition(point.x, point.y);
    }
}

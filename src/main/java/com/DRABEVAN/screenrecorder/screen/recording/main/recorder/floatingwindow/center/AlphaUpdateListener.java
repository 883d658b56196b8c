/*
 * Copies each animated value onto the little view's red dot alpha; the Float cast needs a
 * float-valued animator such as the ofFloat pulse.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.center;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LittleFloatingView littleView;

    AlphaUpdateListener(LittleFloatingView littleView) {
        this.littleView = littleView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        littleView.redDot.setAlpha((Float) animation.getAnimatedValue());
    }
}

/*
 * Animator update listener that writes each animated value into the owner's layoutParams.y and
 * calls show, moving the window frame by frame. The animator must produce Integer values for the
 * cast to succeed.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.animation.ValueAnimator;

class YUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final FloatingWindowBase owner;

    YUpdateListener(FloatingWindowBase owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ((FloatingWindowBase) owner).layoutParams.y = (Integer)animation.getAnimatedValue();
        ((FloatingWindowBase) owner).show();
    }
}

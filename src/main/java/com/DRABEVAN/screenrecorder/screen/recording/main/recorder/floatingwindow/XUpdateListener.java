/*
 * Animator update listener that writes each animated value into the owner's layoutParams.x and
 * calls show, moving the window frame by frame. The animator must produce Integer values for the
 * cast to succeed.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.animation.ValueAnimator;

class XUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final FloatingWindowBase owner;

    XUpdateListener(FloatingWindowBase owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ((FloatingWindowBase) owner).layoutParams.x = (Integer)animation.getAnimatedValue();
        ((FloatingWindowBase) owner).show();
    }
}

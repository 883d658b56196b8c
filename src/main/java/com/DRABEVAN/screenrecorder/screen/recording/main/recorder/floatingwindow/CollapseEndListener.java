/*
 * Animator end listener that makes the owner's content view clickable again and then runs the end
 * callback, if one was given. ExpandEndListener does exactly the same steps.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CollapseEndListener extends AnimatorListenerAdapter {

    final FloatingWindowBase owner;
    final AnimationEndCallback callback;

    CollapseEndListener(FloatingWindowBase owner, AnimationEndCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The clickable reset comes before the callback, so the callback already sees a clickable
        // view. A null callback skips only the second step.
        super.onAnimationEnd(animation);
        ((FloatingWindowBase) owner).contentView.setClickable(true);
        if (callback != null) {
            callback.onAnimationEnd();
        }
    }
}

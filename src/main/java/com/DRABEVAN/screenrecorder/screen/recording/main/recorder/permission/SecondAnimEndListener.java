/*
 * When the hand's second move ends, marks the start-now view as selected, which closes the
 * two-step hand animation chain.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SecondAnimEndListener extends AnimatorListenerAdapter {

    final SecondAnimRunnable runnable;

    SecondAnimEndListener(SecondAnimRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.runnable.activity.startNowText.setSelected(true);
        super.onAnimationEnd(animation);
    }
}

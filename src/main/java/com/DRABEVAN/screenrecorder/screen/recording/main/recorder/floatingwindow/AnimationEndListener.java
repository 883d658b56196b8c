/*
 * Listens for the end of an EdgeSnapper animation, runs the snapper's pending runnable at most
 * once, then marks the snap animation as ended.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {

    final EdgeSnapper owner;
    AnimationEndListener(EdgeSnapper edgeSnapper) {
        owner = edgeSnapper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        if (owner.pendingRunnable != null) {
            owner.pendingRunnable.run();
            // Cleared only after the run, so a runnable stored into pendingRunnable during that
            // run is discarded as well.
            owner.pendingRunnable = null;
        }

        owner.snapAnimationEnded= true;
    }
}

/*
 * Relays an expand animation's lifecycle to the owning animator's menu listener: onOpening fires
 * when it starts, and when it ends the owner's views are reset before onOpened fires; a null
 * callback is skipped.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.c.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ExpandAnimatorListener extends AnimatorListenerAdapter {
    final FloatingAnimator owner;
    protected ExpandAnimatorListener(FloatingAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (owner.callback != null) {
            owner.callback.onOpening();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.resetViews();
        if (owner.callback != null) {
            owner.callback.onOpened();
        }
    }
}

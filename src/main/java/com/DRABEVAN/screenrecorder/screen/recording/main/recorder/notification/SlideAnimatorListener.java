/*
 * Finishes each swipe animation of a HeadsUpWindow by rescheduling its dismissal according to the
 * alpha the animation faded towards.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import android.animation.Animator;

class SlideAnimatorListener implements Animator.AnimatorListener {
  final HeadsUpWindow owner;

  /**
   * Only exactly 0 counts as swiped away; for example 0.5 after a partial drag restarts the 5000
   * ms timer.
   */
  final float targetAlpha;

  SlideAnimatorListener(HeadsUpWindow window, float targetAlpha) {
    owner = window;
    this.targetAlpha = targetAlpha;
  }

  @Override public void onAnimationStart(Animator animation) {

  }

  // Faded out completely means swiped away: dismiss at once; otherwise restart the timer.
  @Override public void onAnimationEnd(Animator animation) {
    if (targetAlpha == 0f) {
      owner.postDismiss(0);
      // Releases the finished gesture's velocity tracker; an IllegalStateException from recycle is
      // ignored.
      if (owner.velocityTracker != null) {
        owner.velocityTracker.clear();
        try {
          owner.velocityTracker.recycle();
        } catch (IllegalStateException ignored) {
        }
      }
    } else {
      owner.postDismiss(5000);
    }
  }

  @Override public void onAnimationCancel(Animator animation) {

  }

  @Override public void onAnimationRepeat(Animator animation) {

  }
}

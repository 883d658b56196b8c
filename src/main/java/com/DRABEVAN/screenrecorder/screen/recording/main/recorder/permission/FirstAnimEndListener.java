/*
 * Runs when the hand's first move onto the checkbox ends. It swaps the checkbox to its checked
 * icon, measures where the start-now view sits relative to the hand, and asks the activity to
 * start the second move there. This links FirstAnimRunnable's animation to the second step, which
 * SecondAnimRunnable runs.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.DRABEVAN.screenrecorder.screen.recording.R;

class FirstAnimEndListener extends AnimatorListenerAdapter {

    final FirstAnimRunnable runnable;

    FirstAnimEndListener(FirstAnimRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The icon changes only after the hand has arrived, so the check appears to be made by the
        // hand.
        this.runnable.activity.checkboxView.setImageResource(R.drawable.durec_permission_prompt_check_icon);
        int[] startNowLocation = new int[2];
        int[] handLocation = new int[2];
        this.runnable.activity.readLocationOnScreen(this.runnable.activity.startNowText, startNowLocation);
        this.runnable.activity.readLocationOnScreen(this.runnable.activity.handView, handLocation);
        int startNowViewWidth = this.runnable.activity.startNowText.getWidth();
        int startNowViewHeight = this.runnable.activity.startNowText.getHeight();
        // Read the translations after the first animation ends, so they hold the hand's resting
        // offset at the checkbox.
        float handOriginX = this.runnable.activity.handView.getTranslationX();
        float handOriginY = this.runnable.activity.handView.getTranslationY();
        // Screen locations already include the current translation, so the target translation is
        // the current one plus the screen gap. For example, start-now at x=300, hand at x=100 and
        // translationX 20 give 220, and half of a 101-wide view (integer 50) makes 270.
        float distX = ((float) (startNowLocation[0] - handLocation[0])) + handOriginX;
        // Continue by moving the hand to the centre of the "start now" view
        this.runnable.activity.animateHandSecond(this.runnable.activity.handView, handOriginX, handOriginY, ((float) (startNowViewWidth / 2)) + distX, handOriginY + ((float) (startNowLocation[1] - handLocation[1])) + ((float) (startNowViewHeight / 2)));
    }
}

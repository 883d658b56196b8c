/*
 * Listener for the fade-out animation of a CountdownWindow. When the fade ends, it asks the window
 * to show its current count, so each number fades out before the next one scales in.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.countdown;

import android.view.animation.Animation;

class CountdownAnimationListener implements Animation.AnimationListener {

    final CountdownWindow countdownWindow;

    CountdownAnimationListener(CountdownWindow countdownWindow) {
        this.countdownWindow = countdownWindow;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        countdownWindow.showNumber();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

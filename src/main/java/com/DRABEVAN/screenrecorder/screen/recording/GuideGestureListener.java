/*
 * Detects a leftward, mostly horizontal fling over the guide, then ends the guide and records that
 * it ended by a slide.
 */
package com.DRABEVAN.screenrecorder.screen.recording;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A fling to the left across the guide ends it, like "Got it" and Back.
 */
class GuideGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WelcomeActivity activity;

    GuideGestureListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event lets GestureDetector report the fling that follows.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The start event can be null. A fling with velocityX -800 and velocityY 300 passes this
        // check.
        if (e1 != null && e2.getX() < e1.getX() && Math.abs(velocityX) > Math.abs(velocityY)) {
            activity.finishGuide();
            activity.trackGuideEnd(Constants.PARA_GUIDE_END_MODE_SLIDE);
            return true;
        }
        return false;
    }
}

/*
 * Re-enables the close view's content when the slide-in animation ends, which lets
 * checkIntersection start reporting overlaps.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.closeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EnableOnEndListener extends AnimatorListenerAdapter {

    EnableOnEndListener(CloseView closeView) {
        this.closeView = closeView;
    }

    final CloseView closeView;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        closeView.contentView.setEnabled(true);
    }
}

/*
 * Callback for the end of the option layout's hide slide. It sets the layout GONE once the slide
 * finishes, which is the state toggleBars checks to choose showing next.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class OptionLayoutHideListener extends AnimatorListenerAdapter {
    final MediaPreviewActivity activity;

    OptionLayoutHideListener(MediaPreviewActivity mediaPreviewActivity) {
        this.activity = mediaPreviewActivity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.optionLayout.setVisibility(View.GONE);
    }
}

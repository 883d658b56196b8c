package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes the option bar visible as its slide-in starts, so the next page tap hides it again.
 */
class OptionLayoutShowListener extends AnimatorListenerAdapter {
    final MediaPreviewActivity activity;

    OptionLayoutShowListener(MediaPreviewActivity mediaPreviewActivity) {
        this.activity = mediaPreviewActivity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.activity.optionLayout.setVisibility(View.VISIBLE);
    }
}

package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes the toolbar visible as its slide-in starts (the mirror of ToolbarHideListener).
 */
class ToolbarShowListener extends AnimatorListenerAdapter {
    final MediaPreviewActivity activity;

    ToolbarShowListener(MediaPreviewActivity mediaPreviewActivity) {
        this.activity = mediaPreviewActivity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.activity.toolbar.setVisibility(View.VISIBLE);
    }
}

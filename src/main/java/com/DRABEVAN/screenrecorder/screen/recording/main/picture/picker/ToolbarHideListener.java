/*
 * Runs when the toolbar's hide slide ends and sets the toolbar GONE, so it stops taking space and
 * touches while hidden.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ToolbarHideListener extends AnimatorListenerAdapter {
    final MediaPreviewActivity activity;

    ToolbarHideListener(MediaPreviewActivity mediaPreviewActivity) {
        this.activity = mediaPreviewActivity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.toolbar.setVisibility(View.GONE);
    }
}

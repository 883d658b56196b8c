/*
 * Hides the media controller once its hide animation finishes, so the view stays visible for the
 * whole animation and only then turns INVISIBLE.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ControllerHideAnimatorListener extends AnimatorListenerAdapter {
    final BaseMediaPlayer player;

    ControllerHideAnimatorListener(final BaseMediaPlayer mediaPlayer) {
        super();
        this.player = mediaPlayer;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        // INVISIBLE, unlike GONE, keeps the controller's space in the layout after it is hidden.
        this.player.mediaController.setVisibility(View.INVISIBLE);
    }
}

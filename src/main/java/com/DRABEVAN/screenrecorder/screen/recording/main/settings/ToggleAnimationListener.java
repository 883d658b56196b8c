/*
 * Animator callback for DurecSwitchButton that, when the toggle animation starts, swaps the track
 * and thumb backgrounds to the checked or normal drawables.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.DRABEVAN.screenrecorder.screen.recording.R;

class ToggleAnimationListener extends AnimatorListenerAdapter {
    final DurecSwitchButton button;
    /**
     * Target state captured at construction; it picks both drawables, so track and thumb always
     * show the same state.
     */
    final boolean checked;

    ToggleAnimationListener(DurecSwitchButton aButton, boolean checked) {
        super();
        this.button = aButton;
        this.checked = checked;
        return;
    }

    @Override
    public void onAnimationStart(Animator anim) {
        super.onAnimationEnd(anim);
        this.button.trackView.setBackgroundResource(this.checked ? R.drawable.durec_switch_btn_track_checked
                : R.drawable.durec_switch_btn_track_normal);
        this.button.thumbView.setBackgroundResource(this.checked ? R.drawable.durec_switch_btn_thumb_checked
                : R.drawable.durec_switch_btn_thumb_normal);
        return;
    }
}

/*
 * Waits for a global layout pass so that view positions and sizes are real, then starts the hand's
 * first move from its current place to the checkbox centre. It removes itself afterwards, so the
 * move starts once per registration.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission;

import android.view.View;
import android.view.ViewTreeObserver;

class PromptLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final View rootView;

    final DuRecordPermissionPromptActivity activity;

    PromptLayoutListener(DuRecordPermissionPromptActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        int[] checkLocation = new int[2];
        int[] handLocation = new int[2];
        this.activity.readLocationOnScreen(this.activity.checkboxView, checkLocation);
        this.activity.readLocationOnScreen(this.activity.handView, handLocation);
        int checkboxWidth = this.activity.checkboxView.getWidth();
        int checkboxHeight = this.activity.checkboxView.getHeight();
        float handOriginX = this.activity.handView.getTranslationX();
        float handOriginY = this.activity.handView.getTranslationY();
        // Same arithmetic as the second step. The current translation plus the screen gap puts the
        // hand's edge on the checkbox edge. For example, checkbox x=250, hand x=50 and
        // translationX 0 give 200, and a checkbox width of 40 adds 20, so the hand moves to 220.
        float distX = ((float) (checkLocation[0] - handLocation[0])) + handOriginX;
        // Move the hand to the centre of the checkbox, then stop listening for layouts
        this.activity.animateHandFirst(this.activity.handView, handOriginX, handOriginY, ((float) (checkboxWidth / 2)) + distX, handOriginY + ((float) (checkLocation[1] - handLocation[1])) + ((float) (checkboxHeight / 2)));
        // Without this removal, every later layout pass on the root would start the first
        // animation again.
        this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}

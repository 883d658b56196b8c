/*
 * Click handler for the guidance popup: a tap anywhere hides it and cancels the pending
 * auto-dismiss.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.view.View;

class GuidanceClickListener implements View.OnClickListener {

    final GuidancePopup owner;
    GuidanceClickListener(GuidancePopup guidancePopup) {
        owner = guidancePopup;
    }

    @Override
    public void onClick(View v) {
        owner.hide();
        // The null check lets a second click after the runnable is cleared skip removeCallbacks.
        if (owner.dismissRunnable != null) {
            owner.handler.removeCallbacks(owner.dismissRunnable);
            owner.dismissRunnable = null;
        }
    }
}

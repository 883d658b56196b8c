/*
 * Runs after the close view's fade-out ends: shrinks it back to 1 by 1 through applyVisibility,
 * then calls refresh.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.closeview;

class HideAfterFadeRunnable implements Runnable {

    HideAfterFadeRunnable(CloseView closeView) {
        this.closeView = closeView;
    }

    final CloseView closeView;

    @Override
    public void run() {
        closeView.applyVisibility(1);
        closeView.refresh();
    }
}

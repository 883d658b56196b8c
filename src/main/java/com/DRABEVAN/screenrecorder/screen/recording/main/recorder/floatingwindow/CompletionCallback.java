/*
 * Animation-end callback that re-enables dragging of the center view, runs an optional follow-up
 * task, and then re-enables the circle menu.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

class CompletionCallback implements AnimationEndCallback {

    final Runnable onComplete;
    final FloatingWindowManager manager;

    CompletionCallback(FloatingWindowManager windowMgr, Runnable onComplete) {
        manager = windowMgr;
        this.onComplete = onComplete;
    }

    @Override
    public void onAnimationEnd() {
        manager.centerView.setDragEnabled(true);

        // onComplete may be null. When it runs, the menu is still disabled, because re-enabling
        // comes after it.
        if (onComplete != null) {
            onComplete.run();
        }

        manager.circleMenu.setEnabled(true);
    }
}

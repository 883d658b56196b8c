/*
 * Click handler for the main record icon: closes the circle menu when it is shown, otherwise
 * prepares the center view and calls restoreEdgeThen with a follow-up task.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.view.View;

class RecordToggleClickListener implements View.OnClickListener {

    final FloatingWindowManager manager;
    RecordToggleClickListener(FloatingWindowManager windowMgr) {
        manager = windowMgr;
    }

    @Override
    public void onClick(View v) {
        // Clicks while the center view is hidden or the menu is animating are ignored, with no
        // report and no change to auto-hide.
        if (!manager.centerView.isShowing() || manager.circleMenu.isAnimating()) {
            return;
        }

        if (manager.isCircleMenuShown()) {
            manager.circleMenu.close(true);
            manager.analytics.reportHide();
        } else {
            if (manager.centerView.isLittleViewShown()) {
                manager.centerView.showFullView();
            }

            // Dragging stays off until ResumeRunnable, run by restoreEdgeThen, turns it back on.
            manager.centerView.setDragEnabled(false);
            manager.restoreEdgeThen(new ResumeRunnable(this));
        }

        // Reported for both branches once the early return is passed.
        manager.analytics.reportMainClicked();
        manager.setAutoHide(false);
    }
}

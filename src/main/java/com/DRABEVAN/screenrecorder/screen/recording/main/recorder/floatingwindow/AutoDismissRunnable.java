/*
 * Timed task that GuidancePopup posts on creation; when it fires it logs the event and hides the
 * popup.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class AutoDismissRunnable implements Runnable {

    final GuidancePopup owner;
    AutoDismissRunnable(GuidancePopup guidancePopup) {
        owner = guidancePopup;
    }

    @Override
    public void run() {
        Logger.info("FloatingWindow", "auto dismiss");
        // Drops any still-queued copy of this dismiss task from the popup's handler before hiding,
        // so the popup is not hidden twice.
        owner.handler.removeCallbacks(owner.dismissRunnable);
        owner.hide();
    }
}

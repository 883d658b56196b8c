/*
 * Click handler shared by the floating controls, which sends each click to the matching
 * FloatingWindowManager action.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class ControlClickListener implements View.OnClickListener {

    final FloatingWindowManager manager;
    ControlClickListener(FloatingWindowManager windowMgr) {
        manager = windowMgr;
    }

    @Override
    public void onClick(View v) {
        // Without a record service the click is only logged. While the circle menu animates it is
        // silently ignored.
        if (manager.recordService == null) {
            Logger.error("FloatingWindowManager", "the record service is null");
        } else if (!manager.circleMenu.isAnimating()) {
            if (v == manager.recordButton) {
                manager.onRecordClick();
            } else if (v == manager.timerButton) {
                manager.onRecordStartClick();
            } else if (v == manager.cameraButton) {
                manager.onCameraClick();
            } else if (v == manager.screenshotButton) {
                manager.enterRecordingMode();
            }

            // Any click that gets past the checks turns auto-hide off, even one from a view not
            // matched above.
            manager.setAutoHide(false);
        }
    }
}

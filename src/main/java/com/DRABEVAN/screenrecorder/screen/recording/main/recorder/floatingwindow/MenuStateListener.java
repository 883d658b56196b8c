/*
 * Reacts to the circle menu's open and close phases. Dragging the center view is off while the
 * menu is opening or closing and on again once it settles. The timer view animates only while the
 * menu is open. The capture guide appears after opening while its setting is still on.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.menu.FloatingMenuListener;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class MenuStateListener implements FloatingMenuListener {

    final FloatingWindowManager manager;
    MenuStateListener(FloatingWindowManager windowMgr) {
        manager = windowMgr;
    }

    @Override
    public void onOpened() {
        Logger.info("FloatingWindowManager", "menu opened");

        manager.centerView.setDragEnabled(true);
        manager.timerView.resumeAnimation();
        if (AppSettings.isShowCaptureGuide()) {
            // Posted 200 ms after opening; GuidancePopup.hide clears the setting, so this repeats
            // on each open until the popup is dismissed once.
            manager.centerView.postWithDelay(new GuidanceShowRunnable(this), 200);
        }
    }

    @Override
    public void onOpening() {
        Logger.info("FloatingWindowManager", "menu opening");
        manager.centerView.setDragEnabled(false);
    }

    @Override
    public void onClosed() {
        Logger.info("FloatingWindowManager", "menu closed");
        manager.centerView.setDragEnabled(true);
        manager.timerView.pauseAnimation();
    }

    @Override
    public void onClosing() {
        Logger.info("FloatingWindowManager", "menu closing");
        manager.centerView.setDragEnabled(false);
    }
}

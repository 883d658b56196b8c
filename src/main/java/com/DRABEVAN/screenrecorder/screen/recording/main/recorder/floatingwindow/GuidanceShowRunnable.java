/*
 * Runnable that builds a GuidancePopup aimed at the center of the manager's record icon and shows
 * it.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.graphics.Point;

class GuidanceShowRunnable implements Runnable {

    final MenuStateListener owner;
    GuidanceShowRunnable(MenuStateListener menuStateListener) {
        owner = menuStateListener;
    }

    @Override
    public void run() {
        // The center is read when the task runs, after the 200 ms delay from MenuStateListener, so
        // it reflects the icon's position once the menu is open.
        Point point = FloatingWindowUtils.getViewCenter(owner.manager.recordIcon);

        GuidancePopup popup = new GuidancePopup(owner.manager.appContext, point);
        popup.show();
    }
}

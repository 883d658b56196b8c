/*
 * Runnable carrying one drag step's layout params: it re-centers the circle menu and then runs the
 * EdgeSnapper's snap check on those params.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.view.WindowManager;

class DragRunnable implements Runnable {
    final WindowManager.LayoutParams params;
    final EdgeSnapper owner;

    DragRunnable(EdgeSnapper edgesnapper, WindowManager.LayoutParams layoutparams) {
        owner = edgesnapper;
        params = layoutparams;
    }

    public void run() {
        // The menu is re-centered before checkSnap, so a snap decision uses the menu position that
        // matches this drag step.
        owner.controller.circleMenu.updateCenterPosition();
        owner.checkSnap(params);
    }
}

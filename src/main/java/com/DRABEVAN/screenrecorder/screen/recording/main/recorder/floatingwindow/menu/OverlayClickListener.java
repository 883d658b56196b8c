/*
 * Closes the menu with animation when the full-screen overlay is tapped; close ignores the tap
 * while an open or close animation is running.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.menu;

import android.view.View;

class OverlayClickListener implements View.OnClickListener {

    final TouchOverlay overlay;
    final FloatingActionMenu menu;

    OverlayClickListener(TouchOverlay overlay, FloatingActionMenu menu) {
        this.overlay = overlay;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        overlay.menu.close(true);
    }
}

/*
 * A black full-screen view in its own system window that closes the menu when tapped. It is added
 * as a 1 by 1 window at construction, stretched to MATCH_PARENT and faded in by showOverlay, and
 * shrunk back to 1 by 1 by hideOverlay. The window therefore stays attached between uses until the
 * menu's release removes it.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.menu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class TouchOverlay {
    View view;
    final FloatingActionMenu menu;

    TouchOverlay(FloatingActionMenu menu, Context context) {
        this.menu = menu;
        view = new View(context);
        view.setBackgroundColor(Color.BLACK);
        view.setOnClickListener(new OverlayClickListener(this, menu));
        addToWindow();
    }

    private void addToWindow() {
        WindowManager.LayoutParams params = FloatingActionMenu.getDefaultSystemWindowParams();
        params.height = 1;
        params.width = 1;
        try {
            // Uses the menu's windowManager, which the menu assigns before it constructs this
            // overlay.
            menu.windowManager.addView(view, params);
        } catch (Exception e) {
            Logger.error("FloatingActionMenu", "init failed:" + e.getMessage());
            Logger.error("FloatingActionMenu", "every init need release");
        }
    }

    void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    void showOverlay() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        try {
            // A failed update is ignored, and the fade still starts.
            menu.windowManager.updateViewLayout(view, params);
        } catch (Exception e) {
        }
        fadeIn();
    }

    private void fadeIn() {
        // Alpha restarts at 0 and reaches 0.4 over 300 ms on each show; hideOverlay leaves the
        // alpha unchanged.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 0.4f);
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    void hideOverlay() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        params.height = 1;
        params.width = 1;
        try {
            menu.windowManager.updateViewLayout(view, params);
        } catch (Exception e) {
            Logger.error("FloatingActionMenu", "init failed:" + e.getMessage());
            Logger.error("FloatingActionMenu", "every init need release");
        }
    }
}

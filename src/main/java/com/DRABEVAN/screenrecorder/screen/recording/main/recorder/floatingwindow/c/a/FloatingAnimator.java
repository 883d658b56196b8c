/*
 * Base for menu animations: subclasses animate a list of items out from or back to a center point
 * and restore them in resetViews, while the shared callback gets lifecycle events.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.c.a;

import android.graphics.Point;

import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.menu.FloatingMenuListener;

import java.util.List;

/**
 * Floating Animation Wrappers
 */

public abstract class FloatingAnimator {
    /**
     * Package-visible so the expand and collapse listeners can read it, and it may stay null.
     */
    FloatingMenuListener callback;

    public void setCallback(FloatingMenuListener callback) {
        this.callback = callback;
    }


    /**
     * Show FloatingView
     */
    public abstract void show(Point center, List items);

    /**
     * Hide the views
     */
    public abstract void hide(Point center, List items);


    /**
     * Reset View Status
     */
    protected abstract void resetViews();
}

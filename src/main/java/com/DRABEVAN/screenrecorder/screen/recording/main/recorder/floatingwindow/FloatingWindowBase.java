/*
 * Base for draggable floating windows: it holds the touch state that drag handling fills in and
 * turns it into window positions. createLayoutParams takes the raw touch point minus the stored
 * offset as the new top-left corner, and moves the window only while moving is enabled. animateToX
 * and animateToY slide the window along one axis over 300 ms, and the content stays unclickable
 * while they run.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.DRABEVAN.screenrecorder.screen.recording.report.ReportManager;

public abstract class FloatingWindowBase extends FloatingWindow {
    /**
     * Raw screen coordinates of the current touch, used with lastOffsetX and lastOffsetY to
     * compute the window position.
     */
    float rawTouchX;
    float rawTouchY;
    DragListener touchListener;
    boolean dragging = false;
    boolean canDrag = true;

    private boolean moveEnabled = true;

    /**
     * Scaled touch slop from ViewConfiguration, read once in the constructor; it depends on the
     * device density.
     */
    int touchSlop;
    float downX, downY;
    float lastOffsetX;
    float lastOffsetY;

    VisibilityListener hideCallback;

    public FloatingWindowBase(Context context) {
        super(context);

        FloatingWindowUtils.disableMoveAnimation(layoutParams);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    void reportMoveEvent() {
        ReportManager.getInstance(context).reportEvent("drec_v1", "fw_mv", 1);
    }

    public void setTouchListener(DragListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setHideCallback(VisibilityListener hideCallback) {
        this.hideCallback = hideCallback;
    }

    public void setDragEnabled(boolean enabled) {
        canDrag = enabled;
    }

    public void setMoveEnabled(boolean enabled) {
        moveEnabled = enabled;
    }

    protected void createLayoutParams() {
        // For example, rawTouchX 500 and lastOffsetX 40 give x = 460. The cast to int truncates
        // fractional pixels.
        int x = (int) (rawTouchX - lastOffsetX);
        int y = (int) (rawTouchY - lastOffsetY);

        // When moving is disabled only the stored position changes, the window is not moved
        if (moveEnabled) {
            setPosition(x, y);
        } else {
            layoutParams.x = x;
            layoutParams.y = y;
        }
    }

    public void moveTo(int x, int y) {
        setPosition(x, y);
    }

    public int getCenterX() {
        // Integer division, so an odd width of 51 adds 25.
        return getX() + getWidth() / 2;
    }

    public int getCenterY() {
        return getY() + getHeight() / 2;
    }

    protected void animateToX(int targetX, final AnimationEndCallback callback) {
        // The animation starts from the stored layoutParams.x, which may differ from the on-screen
        // position if it was set while moving was disabled.
        ValueAnimator xAnimator = ValueAnimator.ofInt(layoutParams.x, targetX);
        xAnimator.setDuration(300);
        xAnimator.addUpdateListener(new XUpdateListener(this));
        xAnimator.addListener(new ExpandEndListener(this, callback));
        xAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        xAnimator.start();

        // Clicks are turned off as soon as the animation starts. Nothing in this method turns them
        // back on.
        contentView.setClickable(false);
    }

    protected void animateToY(int targetY, final AnimationEndCallback callback) {
        ValueAnimator yAnimator = ValueAnimator.ofInt(layoutParams.y, targetY);
        yAnimator.setDuration(300);
        yAnimator.addUpdateListener(new YUpdateListener(this));
        yAnimator.addListener(new CollapseEndListener(this, callback));
        yAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        yAnimator.start();

        contentView.setClickable(false);
    }
}

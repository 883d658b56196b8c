/*
 * Handles dragging of the floating control. When a drag starts, it closes the circle menu and
 * shows the full center view. Each drag step is posted to the circle menu as a DragRunnable, which
 * re-centers the menu and checks whether the window overlaps the close view. When the drag ends,
 * the snapped flag that checkSnap keeps decides the path: either the controller is released, or
 * the center view's own snapToEdge runs and the close view fades out.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.WindowManager;

import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.closeview.IntersectResult;

class EdgeSnapper implements DragListener {

    /**
     * Deferred release created by onDragEnd when the drag ends before the snap animation has
     * finished; this class only stores it.
     */
    Runnable pendingRunnable;
    private ValueAnimator animator;
    /**
     * Set false each time a snap animation starts; onDragEnd reads it to choose between releasing
     * at once and parking the release.
     */
    boolean snapAnimationEnded;
    /**
     * True while the center view is locked onto the close view; checkSnap sets and clears it, and
     * onDragEnd branches on it.
     */
    boolean snapped;
    final FloatingWindowManager controller;

    EdgeSnapper(FloatingWindowManager service) {
        controller = service;
        snapped = false;
    }

    @Override
    public void onDragStart(WindowManager.LayoutParams lp) {
        controller.setAutoHide(true);
        if (controller.circleMenu.isOpened() || controller.circleMenu.isOpening())
            controller.circleMenu.close(false);
        controller.centerView.showFullView();
        controller.analytics.reportMove();
    }

    @Override
    public void onDrag(WindowManager.LayoutParams lp) {
        // The snap check is posted rather than run inline, so it runs after the drag event has
        // been handled.
        controller.circleMenu.post(new DragRunnable(this, lp));
    }

    public void checkSnap(WindowManager.LayoutParams lp)
    {
        // Snapping is checked only while closeView exists and recordState is 1; otherwise snapped
        // keeps its value for the whole drag.
        if (controller.closeView != null && controller.recordState == 1)
        {
            IntersectResult result = controller.closeView.checkIntersection(lp);
            boolean intersect_enough = result == IntersectResult.INTERSECT_ENOUGH;
            boolean no_intersect = result == IntersectResult.NO_INTERSECT;
            // Hysteresis: the lock is taken only on INTERSECT_ENOUGH and dropped only on
            // NO_INTERSECT, so any other result keeps the current state.
            if (snapped && no_intersect)
            {
                controller.centerView.setMoveEnabled(true);
                // On unsnap, any running snap animation is cancelled so it stops moving the view
                // the user is dragging again.
                if (animator != null)
                    animator.cancel();
                snapped = !snapped;
            } else
            if (!snapped && intersect_enough)
            {
                // Moving is disabled before the animation starts, so the animator alone drives the
                // view onto the close view.
                controller.centerView.setMoveEnabled(false);
                snapToEdge();
                FloatingWindowUtils.vibrate(controller.appContext);
                snapped = !snapped;
            }
        }
    }

    private void snapToEdge()
    {
        // Computes the top-left that puts the center view's middle on the close view's middle; for
        // example, a close view at x 100 with width 200 gives dock_x 200, and a 60-wide center
        // view then gets view_x 170.
        int dock_x = controller.closeView.getX() + controller.closeView.getWidth() / 2;
        int dock_y = controller.closeView.getY() + controller.closeView.getHeight() / 2;
        int view_x = dock_x - controller.centerView.getWidth() / 2;
        int view_y = dock_y - controller.centerView.getHeight() / 2;
        int cur_x = controller.centerView.getX();
        int cur_y = controller.centerView.getY();
        Point start = new Point(cur_x, cur_y);
        Point end = new Point(view_x, view_y);
        animateTo(start, end);
    }

    private void animateTo(Point from, Point to)
    {
        animator = ValueAnimator.ofObject(new PointEvaluator(this), from, to);
        animator.addUpdateListener(new MoveUpdateListener(this));
        animator.addListener(new AnimationEndListener(this));
        // The snap animation takes 100 ms from the current position to the docked position.
        animator.setDuration(100L);
        animator.start();
        snapAnimationEnded = false;
    }

    @Override
    public void onDragEnd(WindowManager.LayoutParams lp) {
        // When snapped, release runs at once only if the snap animation has ended; otherwise an
        // ActionRunnable is parked in pendingRunnable.
        if(snapped) {
            if(snapAnimationEnded) {
                controller.release();
            } else {
                pendingRunnable = new ActionRunnable(this);
            }
            controller.analytics.reportExit();
        } else {
            // When not snapped, auto-hide is turned off again before the view settles and the
            // close view fades out.
            controller.setAutoHide(false);
            controller.centerView.snapToEdge();
            controller.closeView.fadeOut();
        }
    }
}
